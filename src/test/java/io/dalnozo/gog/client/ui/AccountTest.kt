/*
 * Runs MainActivity under Robolectric against the local server and drives login, logout, listing,
 * search, filtering and wishlist toggling through the real views. login() opens the profile menu,
 * hands the login WebView a redirect that carries a code, and waits until the account and both
 * lists are loaded and the login page is gone. The helpers find each tab's fragment once its view
 * exists, read the titles its list holds, and ask the server directly for the wishlist, so that
 * each toggle is checked both on screen and on the account.
 */
package io.dalnozo.gog.client.ui

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.github.salomonbrys.kodein.instance
import com.google.android.material.button.MaterialButton
import io.dalnozo.gog.client.App
import io.dalnozo.gog.client.R
import io.dalnozo.gog.client.StandInServer
import io.dalnozo.gog.client.business.service.ListingService
import io.dalnozo.gog.client.business.service.UserService
import io.dalnozo.gog.client.data.client.TokenClient
import io.dalnozo.gog.client.data.client.WebRestClient
import io.dalnozo.gog.client.data.database.AppDatabase
import io.dalnozo.gog.client.data.rest.UserApi
import io.dalnozo.gog.client.idleUntil
import io.dalnozo.gog.client.listedTitles
import io.dalnozo.gog.client.ui.activity.GameActivity
import io.dalnozo.gog.client.ui.activity.MainActivity
import io.dalnozo.gog.client.ui.adapter.GamePagedListAdapter
import io.dalnozo.gog.client.ui.fragment.LibraryResultsFragment
import io.dalnozo.gog.client.ui.fragment.LoginFragment
import io.dalnozo.gog.client.ui.fragment.StoreResultsFragment
import io.dalnozo.gog.client.ui.fragment.WishlistResultsFragment
import io.dalnozo.gog.client.ui.model.FilterState
import io.dalnozo.gog.client.ui.model.ListingConfig
import io.dalnozo.valuestore.stringstore.StringStore
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @get:Rule val server = StandInServer()

    private val users: UserService get() = App.kodein.instance()
    private val db: AppDatabase get() = App.kodein.instance()
    /**
     * This is set only by start(), so every helper that reaches views through activity needs
     * start() to run first.
     */
    private lateinit var activity: MainActivity

    private fun start() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private val toolbar get() = activity.findViewById<Toolbar>(R.id.toolbar)
    private val profile get() = toolbar.menu.findItem(R.id.menu_profile)
    private fun loginPage() = activity.supportFragmentManager.findFragmentByTag(LoginFragment.TAG)

    /**
     * Runs the block on a new thread and waits for it, so Room queries stay off the main thread
     * that drives the UI.
     */
    private fun <T> off(f: () -> T): T {
        var r: T? = null
        thread { r = f() }.join()
        @Suppress("UNCHECKED_CAST") return r as T
    }

    /**
     * A main-frame GET redirect that carries only a URL, which is all shouldOverrideUrlLoading is
     * given here.
     */
    private fun redirect(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    private fun login() {
        toolbar.menu.performIdentifierAction(R.id.menu_profile, 0)
        idleUntil { loginPage()?.view != null }
        val web = loginPage()!!.requireView().findViewById<WebView>(R.id.web)
        // The login page must load the server's auth endpoint, so the server url set by the rule
        // also reaches the login flow.
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith("${server.url}/auth?client_id="))
        // Calls the client as the WebView would on a redirect to the success address with a code,
        // from which the app must obtain a token.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, redirect("https://embed.gog.com/on_login_success?origin=client&code=abc"))
        // Waiting for both lists as well as the login flag keeps later assertions from racing the
        // account fetch.
        idleUntil { users.isLoggedIn && users.library.owned.isNotEmpty() && users.whishlist.wishlist.isNotEmpty() && loginPage() == null }
    }

    @Test
    fun loginRedirectGetsTokenAndLoadsAccount() {
        start()
        assertEquals("Log in", profile.title)
        login()
        assertTrue(App.kodein.instance<TokenClient>().token!!.access_token.isNotEmpty())
        assertEquals("tester", users.user.username)
        assertEquals(12, users.library.ownedSet.size)
        assertEquals(setOf("10003", "10009", "10015", "10021", "10027"), users.whishlist.wishlistSet)
        // The rows are written asynchronously, so the counts are polled rather than asserted once.
        idleUntil { off { db.libraryDao.getRowCount() == 12 && db.wishlistDao.getRowCount() == 5 } }
        assertEquals("Profile", profile.title)
        assertEquals("Log out", profile.subMenu.getItem(0).title)
    }

    @Test
    fun logoutForgetsTokenAccountAndDatabase() {
        start()
        login()
        idleUntil { off { db.libraryDao.getRowCount() == 12 && db.wishlistDao.getRowCount() == 5 } }
        // The first submenu item is Log out, as the previous test checks.
        profile.subMenu.performIdentifierAction(profile.subMenu.getItem(0).itemId, 0)
        idleUntil { !users.isLoggedIn && profile.title == "Log in" }
        assertNull(App.kodein.instance<StringStore>("tokenPrefs").get("key_token", null))
        assertTrue(users.library.owned.isEmpty() && users.whishlist.wishlist.isEmpty())
        idleUntil { off { db.libraryDao.getRowCount() + db.wishlistDao.getRowCount() } == 0 }
    }

    @Test
    fun libraryIsFetchedIntoDatabaseAndListedFromIt() {
        start()
        // Page 1 is the library tab; before login, its empty state asks the user to log in.
        pager.currentItem = 1
        idleUntil { emptyMessage<LibraryResultsFragment>() == "Please log in to see this list." }
        login()
        val list = list<LibraryResultsFragment>()
        idleUntil { list.adapter!!.itemCount == 12 }
        assertEquals(listOf("Echo Bastion", "Marble Monsoon"), shown(list).take(2))
        val search = toolbar.menu.findItem(R.id.menu_search).actionView as SearchView
        // Search ignores case, so MOON matches one title, and clearing the query restores all 12
        // rows.
        search.setQuery("MOON", false)
        idleUntil { shown(list) == listOf("Copper Moon Tactics") }
        search.setQuery("", false)
        idleUntil { list.adapter!!.itemCount == 12 }
        // Changing the shared ListingService config must re-query the visible list; rpg priced
        // over 25, sorted by title, leaves three rows.
        listings.listingConfig = ListingConfig("title", FilterState(catCode = "rpg", priceCode = "over25"))
        idleUntil { shown(list) == listOf("Bramble Quest", "Ember Hollow", "Velvet Dungeon") }
    }

    @Test
    fun wishlistTabFiltersByPriceToo() {
        start()
        login()
        pager.currentItem = 2
        val list = list<WishlistResultsFragment>()
        idleUntil { list.adapter!!.itemCount == 5 }
        assertEquals("Hollow Sun Raiders", shown(list).first())
        // The wishlist follows the same config, so a price filter narrows its five rows to two.
        listings.listingConfig = ListingConfig("rating", FilterState(priceCode = "under5"))
        idleUntil { shown(list) == listOf("Quiet Lanterns", "Kingdom of Crumbs") }
    }

    @Test
    fun wishlistToggleFromListingAndGamePage() {
        start()
        val list = list<StoreResultsFragment>()
        // The store list fills even before login, so its first row can be long-clicked; that must
        // show a log-in prompt instead of toggling.
        idleUntil { list.getChildAt(0)?.findViewById<TextView>(R.id.game_name)?.text?.isNotEmpty() == true }
        list.getChildAt(0).findViewById<View>(R.id.game_click).performLongClick()
        idleUntil { activity.window.decorView.texts().contains("Log in to use the wishlist.") }
        login()
        idleUntil { shown(list).isNotEmpty() }
        val games = (list.adapter as GamePagedListAdapter).currentList!!
        // Picks a visible row whose game is neither owned nor wishlisted, so the toggles start
        // from a known unmarked state.
        val pos = (0 until list.childCount).map { list.getChildAdapterPosition(list.getChildAt(it)) }
            .first { games[it]!!.id !in users.library.ownedSet && games[it]!!.id !in users.whishlist.wishlistSet }
        val id = games[pos]!!.id
        val item = { list.findViewHolderForAdapterPosition(pos)?.itemView }
        val badge = { item()?.findViewById<View>(R.id.badge_wishlist)?.visibility == View.VISIBLE }
        val click = { item()!!.findViewById<View>(R.id.game_click) }
        click().performLongClick()
        // Each long click must both change the badge and change the server's wishlist.
        idleUntil { badge() && id in account() }
        click().performLongClick()
        idleUntil { !badge() && id !in account() }

        // A plain click starts GameActivity; its intent is taken from the shadow and used to build
        // that activity.
        click().performClick()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val game = Robolectric.buildActivity(GameActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val wish = game.findViewById<MaterialButton>(R.id.game_wishlist)
        // Empty button text means the game is off the wishlist and "Wishlist" means it is on it;
        // the toggles above left it off.
        assertEquals("", wish.text.toString())
        wish.performClick()
        idleUntil { wish.text.toString() == "Wishlist" && id in account() }
        wish.performClick()
        idleUntil { wish.text.toString() == "" && id !in account() }
    }

    private val pager get() = activity.findViewById<ViewPager>(R.id.results_pager)
    private val listings: ListingService get() = App.kodein.instance()

    /**
     * Queries the server through a fresh UserApi, so the result reflects the account rather than
     * the app's in-memory lists.
     */
    private fun account() = App.kodein.instance<WebRestClient>().restAdapter.create(UserApi::class.java)
        .getUserWishlist().blockingGet().wishlistSet

    /**
     * Waits until a fragment of type F has a view, because pager pages appear only after the pager
     * creates them, then returns that view.
     */
    private inline fun <reified F : Fragment> page(): View {
        idleUntil { activity.supportFragmentManager.fragments.any { it is F && it.view != null } }
        return activity.supportFragmentManager.fragments.first { it is F }.requireView()
    }

    private inline fun <reified F : Fragment> list(): RecyclerView = page<F>().findViewById(R.id.list_results)

    /**
     * Returns the message only while the empty-state view is visible, and null otherwise.
     */
    private inline fun <reified F : Fragment> emptyMessage(): String? =
        page<F>().findViewById<View>(R.id.empty_state).takeIf { it.visibility == View.VISIBLE }
            ?.findViewById<TextView>(R.id.empty_msg)?.text?.toString()

    private fun shown(list: RecyclerView) = list.listedTitles()

    /**
     * Collects the text of every TextView in the tree depth first, so a message is found wherever
     * it appears.
     */
    private fun View.texts(): List<String> = if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() }
        else listOfNotNull((this as? TextView)?.text?.toString())
}
