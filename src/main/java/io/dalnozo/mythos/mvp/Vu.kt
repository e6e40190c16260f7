package io.dalnozo.mythos.mvp

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * The view half of a screen. Its root view is inflated from [getRootViewLayoutId] on first use,
 * with parentView's layout params but not attached to it; the host attaches it.
 */
abstract class Vu(
    layoutInflater: LayoutInflater,
    val activity: Activity,
    val fragment: Fragment?,
    parentView: ViewGroup?
) {
    val rootView: View by lazy { layoutInflater.inflate(getRootViewLayoutId(), parentView, false) }

    var destroyed = false
        private set

    @LayoutRes
    abstract fun getRootViewLayoutId(): Int

    open fun onCreate() {}

    open fun onDestroy() {
        destroyed = true
    }
}
