/*
 * Hosts a login page in a WebView and turns its login redirect into a signed-in session. initWeb
 * sets up the WebView and then loads the URL from authService.genAuthUrl(): the chrome client
 * toggles a loading overlay as page progress changes, and the view client watches each navigation
 * for the redirect and injects a script after every page load. That script hides parts of the
 * login form and sends the page's close buttons to the JSInterface bridge. When a redirect carries
 * a code, doAuth hands it to authService, requests a token and then fetches user info. Every exit,
 * whether from the toolbar, the bridge or the finished auth chain, goes through dismiss, which
 * pops the back stack.
 */
package io.dalnozo.gog.client.ui.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.widget.Toolbar

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.lazy

import io.dalnozo.gog.client.App
import io.dalnozo.gog.client.R
import io.dalnozo.gog.client.business.service.AnalyticsService
import io.dalnozo.gog.client.business.service.AuthService
import io.dalnozo.gog.client.business.service.UserService
import io.dalnozo.gog.client.ui.view.LoadingLayout
import io.dalnozo.gog.client.utils.UiUtils
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

/**
 * kodein defaults to App.kodein, and the three services below are resolved from it lazily, on
 * first use rather than at construction.
 */
class LoginFragment(kodein: Kodein = App.kodein)
    : BaseFragment()
{

    companion object
    {
        val TAG = LoginFragment::class.java.simpleName
    }

    private val authService: AuthService by kodein.lazy.instance()
    private val userService: UserService by kodein.lazy.instance()
    private val analyticsService: AnalyticsService by kodein.lazy.instance()

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View?
    {
        // The layout must contain the web, toolbar and loading_layout ids that the rest of this
        // class looks up.
        return inflater.inflate(R.layout.fragment_browser, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        initView(view)
    }

    /**
     * Lifecycle calls are forwarded so the WebView pauses before the fragment's own onPause and
     * resumes only after its onResume.
     */
    override fun onPause()
    {
        webView.onPause()

        super.onPause()
    }

    override fun onResume()
    {
        super.onResume()

        webView.onResume()
    }

    /**
     * Requires the fragment's view to exist on first access; by lazy keeps that first lookup for
     * the life of this fragment object.
     */
    private val webView: WebView by lazy {
        view!!.findViewById<WebView>(R.id.web)
    }

    private fun initView(view: View)
    {
        view.findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationOnClickListener {
                dismiss()
            }
        }

        initWeb(view)
    }

    private fun showLoading(rootView: View, show: Boolean)
    {
        val loadingView: LoadingLayout = rootView.findViewById(R.id.loading_layout)

        // The visibility change applies at once, while the animation start or stop is posted to
        // the view's message queue.
        if (show)
        {
            loadingView.post {
                loadingView.startAnimation()
            }
            loadingView.visibility = View.VISIBLE
        }
        else
        {
            loadingView.post {
                loadingView.stopAnimation()
            }
            loadingView.visibility = View.GONE
        }
    }

    /**
     * Last loading state handed to showLoading, so the overlay is only touched when that state
     * flips.
     */
    private var busyProgress = false

    private fun initWeb(rootView: View)
    {
        // JavaScript must be on for the injected script and for the bridge, which is exposed under
        // the name jsinterface, the same name the script calls.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.addJavascriptInterface(JSInterface(), "jsinterface")
        webView.webChromeClient = object : WebChromeClient()
        {
            override fun onProgressChanged(view: WebView?, newProgress: Int)
            {
                super.onProgressChanged(view, newProgress)

                Timber.d("onProgressChanged: newProgress = $newProgress")

                // Only progress strictly between 0 and 100 counts as busy. For example, 10 shows
                // the overlay, a later 50 changes nothing, and 100 hides it again.
                var isBusyProgress = newProgress > 0 && newProgress < 100
                if (isBusyProgress != busyProgress)
                {
                    busyProgress = isBusyProgress
                    showLoading(rootView, isBusyProgress)
                }
            }
        }
        webView.webViewClient = object : WebViewClient()
        {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean
            {
                request?.requestHeaders?.entries?.apply {
                    forEach {
                        Timber.d("shouldOverrideUrlLoading: header: ${it.key} = ${it.value}")
                    }
                }

                Timber.d("shouldOverrideUrlLoading: request = $request, url = ${request?.url}")

                // both the regular and the facebook login redirects carry the login code
                request?.url?.apply {
                    // The full URL string is matched by prefix. Because the method still returns
                    // the default result, the WebView goes on to load the redirect after doAuth
                    // starts.
                    if (this.toString().startsWith("https://embed.gog.com/on_login_success")
                        || this.toString().startsWith("https://external-accounts.gog.com/login/providers/facebook/back"))
                    {
                        doAuth(this)
                    }
                }

                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse?
            {
                Timber.d("shouldInterceptRequest: request = request, url = ${request?.url}")

                // Any request whose last path segment is favicon.ico gets an empty response with
                // no encoding or data instead of going to the network.
                if (request?.url?.lastPathSegment == "favicon.ico")
                {
                    return WebResourceResponse("image/png", null, null)
                }

                return super.shouldInterceptRequest(view, request)
            }

            override fun onPageFinished(view: WebView?, url: String?)
            {
                super.onPageFinished(view, url)

                // This runs after every finished page. It hides each separator and button
                // container element and replaces the click handler of each close control with a
                // call to the bridge. Pages that lack these classes simply get empty loops.
                val jsLoginHack: String = "(function() {\n" +
                        "console.log(\"LoginFragment: document.readyState = \" + document.readyState);\n" +
                        "var separators = document.getElementsByClassName('form__separator');\n" +
                        "var facebookButtons = document.getElementsByClassName('form__buttons-container');\n" +
                        "var closeButtons = document.getElementsByClassName(\"_modal__control js-close-modal\");\n" +
                        "\n" +
                        "console.log(\"LoginFragment: separators.length = \" + separators.length);\n" +
                        "for (index = 0; index < separators.length; index++) { \n" +
                        "var separator = separators[index]\n" +
                        "separator.style.display = 'none';\n" +
                        "separator.setAttribute('style', 'display:none');\n" +
                        "separator.style.visibility = false;\n" +
                        "}\n" +
                        "\n" +
                        "console.log(\"LoginFragment: facebookButtons.length = \" + facebookButtons.length);\n" +
                        "for (index = 0; index < facebookButtons.length; index++) { \n" +
                        "var facebookButton = facebookButtons[index]\n" +
                        "facebookButton.style.display = 'none';\n" +
                        "}\n" +
                        "\n" +
                        "console.log(\"LoginFragment: closeButtons.length = \" + closeButtons.length);\n" +
                        "for (index = 0; index < closeButtons.length; index++) {\n" +
                        "var closeButton = closeButtons[index]\n" +
                        "closeButton.onclick = function () { jsinterface.dismissLogin() };\n" +
                        "}\n" +
                        "\n" +
                        "void(0);\n" +
                        "})()"
                // The callback receives the script's result as a JSON string, which is only
                // logged.
                webView.evaluateJavascript(jsLoginHack) {
                        s -> Timber.d("evaluateJavascript: $s")
                }
            }
        }

        // The URL is loaded last, so the first page's events already reach the clients set above.
        val uri = authService.genAuthUrl()
        Timber.d("authUrl = $uri")
        webView.loadUrl(uri.toString())
    }

    private fun dismiss()
    {
        Timber.d("dismiss: isStateSaved = $isStateSaved")
        // Popping the back stack after state is saved would throw, so in that case dismissal is
        // silently skipped.
        if (isStateSaved) return

        activity?.apply {
            // The keyboard is hidden before popping, since the login form may have left it open.
            UiUtils.hideKeyboard(this)
            this.supportFragmentManager?.popBackStack()
        }
    }

    private fun doAuth(uri: Uri)
    {
        // A redirect without a code, or with an empty one, starts nothing and leaves the page as
        // it is.
        val loginCode = uri.getQueryParameter("code")
        Timber.d("shouldOverrideUrlLoading: login code received = ${!loginCode.isNullOrEmpty()}")
        if (!loginCode.isNullOrEmpty()) {
            authService.loginCode = loginCode

            // The token request runs on the io scheduler. On success, an analytics login event is
            // sent and the stream switches to fetchAllUserInfo(true, true); on failure it emits a
            // single false. Every emission and any error dismiss on the main thread, so the screen
            // closes whatever the outcome.
            authService.requestToken()
                .subscribeOn(Schedulers.io())
                .toFlowable()
                .flatMap { success ->
                    Timber.d("requestToken: success = $success")
                    if (success)
                    {
                        analyticsService.eventLogin()
                        userService.fetchAllUserInfo(true, true)
                    }
                    else
                    {
                        Flowable.fromCallable { false }
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ success ->
                    Timber.d("fetchUser: success = $success")
                    dismiss()
                }, { throwable ->
                    Timber.e(throwable, "fetchUser: fail")
                    dismiss()
                })
        }
    }

    /**
     * An inner class, so its method can reach the fragment's activity and dismiss.
     */
    private inner class JSInterface
    {
        // The annotation is what makes this method callable from page script through the bridge.
        @JavascriptInterface
        fun dismissLogin()
        {
            // Reached only from the close-button handler that the page script installs, on the
            // bridge's thread, so the dismissal runs on the main thread.
            activity?.runOnUiThread { dismiss() }
        }
    }
}
