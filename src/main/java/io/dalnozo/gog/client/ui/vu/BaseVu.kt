/*
 * Base view layer for screens hosted in a BaseActivity, optionally inside a fragment, adding a
 * centered loading popup, snackbar messages and URL browsing on top of Vu. The loading popup is
 * built lazily and shared by showLoading and hideLoading, which both touch it through
 * rootView.post so the work runs on the view's message queue. onCreate installs the subclass's
 * toolbar as the action bar, and onDestroy dismisses the popup synchronously before delegating up.
 * Message and error methods share one snackbar path that differs only in background color and is
 * skipped once destroyed is set.
 */
package io.dalnozo.gog.client.ui.vu

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.snackbar.Snackbar
import io.dalnozo.gog.client.R
import io.dalnozo.gog.client.ui.activity.BaseActivity
import io.dalnozo.gog.client.ui.view.LoadingLayout
import io.dalnozo.mythos.mvp.Vu
import timber.log.Timber

abstract class BaseVu(
        layoutInflater: LayoutInflater,
        activity: Activity,
        fragment: Fragment?,
        parentView: ViewGroup?
) : Vu(
        layoutInflater = layoutInflater,
        activity = activity,
        fragment = fragment,
        parentView = parentView) {

    protected abstract val toolbar: Toolbar?
    val baseActivity: BaseActivity
        get() = activity as BaseActivity
    val lifecycleOwner: LifecycleOwner
        get() = fragment?.viewLifecycleOwner ?: baseActivity
    /**
     * The popup is inflated and sized on first access, so hideLoading before any showLoading also
     * creates it.
     */
    private val loadingIndicator: PopupWindow by lazy {
        val view = LayoutInflater.from(activity).inflate(R.layout.layout_loading_popup, null)
        val size = activity.resources.getDimensionPixelSize(R.dimen.loading_container_dimen)
        PopupWindow(size, size).apply { contentView = view }
    }

    fun showLoading() {
        rootView.post {
            try {
                // Skipping when already showing keeps repeated showLoading calls from stacking
                // popups.
                if(!loadingIndicator.isShowing) {
                    loadingIndicator.showAtLocation(rootView, Gravity.CENTER, 0, 0)
                    // the content view itself may be the loading layout
                    val loadingView = loadingIndicator.contentView.findViewById<LoadingLayout>(R.id.loading_view) ?: loadingIndicator.contentView as LoadingLayout
                    // Posting defers the animation start until the popup's content view has been
                    // processed.
                    loadingView.post { loadingView.startAnimation() }
                }
            }
            catch(err: Throwable) { Timber.w(err, "showLoading failed.") }
        }
    }

    /**
     * With sync true the popup is dismissed on the calling thread at once; otherwise dismissal is
     * queued behind pending rootView posts.
     */
    fun hideLoading(sync: Boolean = false) {
        if(sync) {
            hideLoading()
        }
        else {
            rootView.post {
                hideLoading()
            }
        }
    }

    protected open fun hideLoading() {
        try {
            if(loadingIndicator.isShowing) {
                loadingIndicator.dismiss()
            }
        }
        catch(err: Throwable) { Timber.w(err, "hideLoading failed.") }
    }

    override fun onCreate() {
        super.onCreate()

        toolbar?.let {
            baseActivity.setSupportActionBar(it)
        }
    }

    override fun onDestroy() {
        // Dismissing synchronously here avoids a queued dismissal running after super.onDestroy
        // has torn things down.
        hideLoading(true)
        super.onDestroy()
    }

    fun browseToUrl(url: String) {

        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        activity.startActivity(intent)
    }

    open fun showMessage(
            text: String,
            view: View = activity.findViewById(android.R.id.content),
            anchorView: View? = null) {

        // Once destroyed, the call returns silently without showing anything.
        if(destroyed) return

        val snackBar = Snackbar.make(view, text, Snackbar.LENGTH_SHORT)
                .setBackgroundTint(ResourcesCompat.getColor(activity.resources, R.color.primaryDarkColor, activity.theme))
                .setTextColor(ResourcesCompat.getColor(activity.resources, R.color.white, activity.theme))
        // Without an anchor the snackbar sits at the default position of the given view.
        anchorView?.let { snackBar.setAnchorView(it) }
        snackBar.show()
    }

    /**
     * Resolves the string resource and delegates to the text overload.
     */
    open fun showMessage(@StringRes textRes: Int, view: View = activity.findViewById(android.R.id.content), anchorView: View? = null) {
        showMessage(activity.getString(textRes), view, anchorView)
    }

    open fun showError(
            text: String,
            view: View = activity.findViewById(android.R.id.content),
            anchorView: View? = null) {

        if(destroyed) return

        // Identical to showMessage except the error_red background.
        val snackBar = Snackbar.make(view, text, Snackbar.LENGTH_SHORT)
                .setBackgroundTint(ResourcesCompat.getColor(activity.resources, R.color.error_red, activity.theme))
                .setTextColor(ResourcesCompat.getColor(activity.resources, R.color.white, activity.theme))
        anchorView?.let { snackBar.setAnchorView(it) }
        snackBar.show()
    }

    open fun showError(@StringRes textRes: Int, view: View = activity.findViewById(android.R.id.content), anchorView: View? = null) {
        showError(activity.getString(textRes), view, anchorView)
    }

}
