/*
 * Exercises AuthService's login-code exchange and TokenClient's persistence against the local
 * server rule. A test that needs a scripted response or wants to inspect requests switches to the
 * MockWebServer by resetting the server system property. Services come from App.kodein on each
 * access, while restarted() builds a fresh AuthService on the same token store to show what a
 * relaunch would find.
 */
package io.dalnozo.gog.client.business

import com.github.salomonbrys.kodein.instance
import io.dalnozo.gog.client.App
import io.dalnozo.gog.client.StandInServer
import io.dalnozo.gog.client.business.service.AuthService
import io.dalnozo.gog.client.data.client.RestClient
import io.dalnozo.gog.client.data.client.TokenClient
import io.dalnozo.gog.client.data.client.WebRestClient
import io.dalnozo.gog.client.data.model.Token
import io.dalnozo.gog.client.data.rest.UserApi
import io.dalnozo.valuestore.stringstore.StringStore
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException

/** AuthService's token exchange and TokenClient's store, and RestClient's authorisation. */
@RunWith(RobolectricTestRunner::class)
class AuthServiceTest {
    /**
     * A test that points the property at mock overrides the value StandInServer set;
     * StandInServer's after() clears it either way.
     */
    @get:Rule val server = StandInServer()
    @get:Rule val mock = MockWebServer()

    private val auth: AuthService get() = App.kodein.instance()
    private val tokenPrefs: StringStore get() = App.kodein.instance("tokenPrefs")
    private fun restarted() = AuthService(RuntimeEnvironment.getApplication(), TokenClient(tokenPrefs))

    @Test
    fun codeIsExchangedForATokenThatSurvivesARestartUntilUnAuth() {
        auth.loginCode = "abc"
        assertTrue(auth.requestToken().blockingGet())
        assertTrue(restarted().isAuthed)
        assertEquals(auth.accessToken, restarted().accessToken)
        auth.unAuth()
        assertFalse(restarted().isAuthed)
    }

    @Test
    fun emptyCodeIsRefused() {
        auth.loginCode = ""
        assertFalse(auth.requestToken().blockingGet())
        assertFalse(auth.isAuthed)
    }

    @Test
    fun badStoredTokenCountsAsNone() {
        // The stored JSON has an access token but none of the other Token fields, so it is
        // expected to read as no token at all.
        tokenPrefs.set("key_token", "{\"access_token\": \"a\"}")
        assertFalse(restarted().isAuthed)
    }

    @Test
    fun serverFailureIsAnErrorNotARefusal() {
        System.setProperty(RestClient.SERVER_PROPERTY, mock.url("/").toString())
        mock.enqueue(MockResponse().setResponseCode(500))
        auth.loginCode = "abc"
        // Success maps to false and only an HttpException maps to true, so a 500 passes only if it
        // surfaces as an error rather than as a refusal.
        assertTrue(auth.requestToken().map { false }.onErrorReturn { it is HttpException }.blockingGet())
    }

    @Test
    fun bearerHeaderIsSentOnlyWhenAuthed() {
        System.setProperty(RestClient.SERVER_PROPERTY, mock.url("/").toString())
        // There are two responses for the two calls, and takeRequest returns the requests in the
        // order they arrived.
        repeat(2) { mock.enqueue(MockResponse().setBody("{\"owned\": []}")) }
        val api = App.kodein.instance<WebRestClient>().restAdapter.create(UserApi::class.java)
        api.getUserGames().blockingGet()
        val anonymous = mock.takeRequest()
        assertEquals("/user/games", anonymous.path)
        assertNull(anonymous.getHeader("Authorization"))
        // Setting the token on the shared TokenClient must make the next request carry it as a
        // bearer header.
        App.kodein.instance<TokenClient>().token = Token("tok", "1", "r", "s")
        api.getUserGames().blockingGet()
        assertEquals("Bearer tok", mock.takeRequest().getHeader("Authorization"))
    }
}
