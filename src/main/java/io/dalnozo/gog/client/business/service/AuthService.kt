package io.dalnozo.gog.client.business.service

import android.content.Context
import android.net.Uri
import io.dalnozo.gog.client.data.client.RestClient
import io.dalnozo.gog.client.data.client.TokenClient
import io.dalnozo.gog.client.data.client.TokenDelegate
import io.dalnozo.gog.client.data.rest.AuthApi
import io.reactivex.Single
import retrofit2.HttpException
import timber.log.Timber

/**
 * Signs in through the store's login page: the page redirects to REDIRECT_URL with a login code,
 * which requestToken exchanges for a Token kept by the TokenClient.
 */
class AuthService(private val appContext: Context, private val tokenClient: TokenClient) : TokenDelegate {

    companion object {
        private const val AUTH_URL = "https://auth.gog.com/"
        // A plain placeholder id: no key or secret is kept in the app.
        private const val CLIENT_ID = "store-client"
        private const val REDIRECT_URL = "https://embed.gog.com/on_login_success?origin=client"
    }

    private val authApi by lazy { RestClient(AUTH_URL, appContext, this).restAdapter.create(AuthApi::class.java) }

    var loginCode: String? = null

    val isAuthed get() = tokenClient.token != null

    override val accessToken get() = tokenClient.token?.access_token

    fun unAuth() {
        Timber.d("unAuth")
        tokenClient.token = null
    }

    /**
     * The login page on the auth host (as the store.server setting maps it), which redirects to
     * REDIRECT_URL with the login code.
     */
    fun genAuthUrl(): Uri = Uri.parse(RestClient.serverUrl(AUTH_URL + "auth")).buildUpon()
        .appendQueryParameter("client_id", CLIENT_ID)
        .appendQueryParameter("redirect_uri", REDIRECT_URL)
        .appendQueryParameter("response_type", "code")
        .build()

    /**
     * Emits true once the token for loginCode is stored, false when the auth host refuses the code
     * (HTTP 4xx); other failures are errors.
     */
    fun requestToken(): Single<Boolean> =
        authApi.getToken(CLIENT_ID, "authorization_code", loginCode, REDIRECT_URL)
            .map { token ->
                tokenClient.token = token
                true
            }
            .onErrorResumeNext { error: Throwable ->
                Timber.e(error, "requestToken failed")
                if (error is HttpException && error.code() in 400..499) Single.just(false) else Single.error<Boolean>(error)
            }
}
