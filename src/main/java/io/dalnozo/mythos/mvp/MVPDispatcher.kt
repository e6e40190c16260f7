package io.dalnozo.mythos.mvp

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import timber.log.Timber

/**
 * Joins a Vu to its presenter for a host (activity or fragment), which calls createVu when it
 * creates its view, link when it starts, unlink when it stops and destroyVu when its view goes.
 * The presenter comes from presenterCache on first use, so it may be kept across hosts.
 */
class MVPDispatcher<P : Presenter<V>, V : Vu>(
    private val uid: Int,
    private val presenterCache: () -> P,
    private val vuFactory: (LayoutInflater, Activity, Fragment?, ViewGroup?) -> V
) {
    private val presenter: P by lazy { presenterCache() }
    private var vu: V? = null
    private var newVu = false
    private var linked = false
    private var inState: Bundle? = null

    fun createVu(inflater: LayoutInflater, activity: Activity, fragment: Fragment?, container: ViewGroup?, inState: Bundle?): View {
        val nuVu = vuFactory(inflater, activity, fragment, container)
        vu = nuVu
        newVu = true
        this.inState = inState
        nuVu.onCreate()
        return nuVu.rootView
    }

    fun link(args: Bundle) {
        vu?.let {
            Timber.d("link: uid = $uid, newVu = $newVu")
            presenter.link(it, inState, args, newVu)
            newVu = false
            linked = true
        }
    }

    fun unlink() {
        if (linked) presenter.onUnlink()
        linked = false
    }

    fun destroyVu() {
        unlink()
        vu?.onDestroy()
        vu = null
    }
}
