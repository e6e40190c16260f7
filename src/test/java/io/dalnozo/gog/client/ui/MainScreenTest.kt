/*
 * Exercises MainActivity against StandInServer: restoring stored listing choices, searching both
 * store and library, the sort popup, the filter drawer, and switching between grid and list
 * layouts. Tests reach the shared ListingService through App.kodein to confirm that UI actions
 * land in listingConfig, and they read store titles from the StoreResultsFragment list.
 * awaitEquals wraps idleUntil so that a timed-out wait still ends in an assertEquals that shows
 * expected and actual values. Stored choices live in the "ListingPrefs" PrefsStore, which the
 * first test seeds and the layout test reads back.
 */
package io.dalnozo.gog.client.ui

import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.github.salomonbrys.kodein.instance
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import io.dalnozo.gog.client.App
import io.dalnozo.gog.client.R
import io.dalnozo.gog.client.StandInServer
import io.dalnozo.gog.client.business.service.AuthService
import io.dalnozo.gog.client.business.service.ListingService
import io.dalnozo.gog.client.business.service.UserService
import io.dalnozo.gog.client.data.model.SortOrder
import io.dalnozo.gog.client.idleUntil
import io.dalnozo.gog.client.listedTitles
import io.dalnozo.gog.client.ui.activity.MainActivity
import io.dalnozo.gog.client.ui.fragment.LibraryResultsFragment
import io.dalnozo.gog.client.ui.fragment.StoreResultsFragment
import io.dalnozo.gog.client.ui.model.FilterState
import io.dalnozo.gog.client.ui.model.ListingConfig
import io.dalnozo.gog.client.utils.MoshiSerializer
import io.dalnozo.valuestore.stringstore.PrefsStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @get:Rule val server = StandInServer()

    /**
     * This is a getter, so each use looks the instance up in the graph at that moment.
     */
    private val listing get() = App.kodein.instance<ListingService>()

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * reified lets the is-check use F, returning the results list of the first fragment of that
     * type.
     */
    private inline fun <reified F : Fragment> MainActivity.list() =
        supportFragmentManager.fragments.first { it is F }.requireView().findViewById<RecyclerView>(R.id.list_results)

    /**
     * Depth-first walk that yields a view and then, lazily, every descendant; a view that is not a
     * group yields only itself.
     */
    private fun View.tree(): Sequence<View> =
        sequenceOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { g.getChildAt(it).tree() } } ?: emptySequence())

    private fun MainActivity.titles() = list<StoreResultsFragment>().listedTitles()

    private fun <T> awaitEquals(expected: T, actual: () -> T) {
        // runCatching swallows a failed wait, so the assertEquals below reports the mismatch with
        // both values.
        runCatching { idleUntil { actual() == expected } }
        assertEquals(expected, actual())
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun MainActivity.menu() = findViewById<Toolbar>(R.id.toolbar).menu

    @Test
    fun startRestoresTheStoredChoices() {
        // Seeds the preferences before the activity starts: sort "title", category strategy, query
        // "o", list layout, and tab 1 selected.
        PrefsStore("ListingPrefs", RuntimeEnvironment.getApplication()).apply {
            set("key_listing_config", MoshiSerializer(ListingConfig::class.java)
                .toJson(ListingConfig("title", FilterState(catCode = "strategy"), "o")))
            set("key_listing_sequential_layout", "true")
            set("key_listing_type_selected", "1")
        }
        val activity = start()
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("Store", "Library", "Wishlist"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        assertEquals(1, activity.findViewById<ViewPager>(R.id.results_pager).currentItem)
        assertEquals(1, tabs.selectedTabPosition)
        // Strategy titles containing "o", in title order.
        awaitEquals(listOf("Copper Moon Tactics", "Kingdom of Crumbs", "Pixel Barons", "Pocket Admiral")) { activity.titles() }
        assertEquals("Title", activity.text(R.id.sort_button))
        assertEquals("Filtered", activity.text(R.id.filter_button))
        assertEquals("o", (activity.menu().findItem(R.id.menu_search).actionView as SearchView).query.toString())
        // A stored sequential layout of "true" means the list is not a grid.
        assertFalse(activity.list<StoreResultsFragment>().layoutManager is GridLayoutManager)
        assertTrue(activity.findViewById<NavigationView>(R.id.filter_view).menu.findItem(R.id.cat_strategy).isChecked)
    }

    @Test
    fun searchReachesStoreAndDatabase() {
        // MemoryTimingUtils, a JVM-wide object, may still throttle a library fetch of an earlier test
        ShadowSystemClock.advanceBy(Duration.ofHours(1))
        // Logs in and fetches the user before the activity starts, so the library tab loads items;
        // blockingGet waits for each call.
        App.kodein.instance<AuthService>().apply { loginCode = "code" }.requestToken().blockingGet()
        App.kodein.instance<UserService>().fetchUser(true).blockingGet()
        val activity = start()
        val library = activity.list<LibraryResultsFragment>()
        // Both lists are loaded before the query changes: the store has titles and the library has
        // 12 items.
        idleUntil { activity.titles().isNotEmpty() && library.adapter!!.itemCount == 12 }
        val search = activity.menu().findItem(R.id.menu_search).actionView as SearchView
        search.setQuery("mo", false)
        // The store shows its three matches for "mo" in its default order, while the library,
        // filtered on the same query, drops to 2 items.
        awaitEquals(listOf("Marble Monsoon", "Moss & Mortar", "Copper Moon Tactics")) { activity.titles() }
        awaitEquals(2) { library.adapter!!.itemCount }
        // The query typed into the SearchView lands in the shared listingConfig.
        assertEquals("mo", listing.listingConfig.searchQuery)
        // An empty query brings back the unfiltered store, led by Velvet Dungeon, and all 12
        // library items.
        search.setQuery("", false)
        awaitEquals("Velvet Dungeon") { activity.titles().firstOrNull() }
        awaitEquals(12) { library.adapter!!.itemCount }
    }

    @Test
    fun sortPopupReordersAndRelabels() {
        val activity = start()
        awaitEquals("Velvet Dungeon") { activity.titles().firstOrNull() }
        activity.findViewById<TextView>(R.id.sort_button).performClick()
        // The sort button opens a PopupWindow, and its item list is found by walking the popup's
        // view tree for the first ListView.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val items = popup.contentView.tree().filterIsInstance<ListView>().first()
        val menuItems = (0 until items.adapter.count).map { items.adapter.getItem(it) as MenuItem }
        assertEquals(listOf("Popularity", "Bestselling", "Title", "Rating", "Date added", "Oldest first", "Newest first"),
            menuItems.map { it.title.toString() })
        // Of the seven entries, only "Date added" is disabled.
        assertEquals(listOf("Date added"), menuItems.filter { !it.isEnabled }.map { it.title.toString() })
        // Position 2 is "Title", clicked through the list's item-click path.
        items.performItemClick(null, 2, 0)
        // Title order puts Ashen Frontier and Bramble Quest first.
        awaitEquals(listOf("Ashen Frontier", "Bramble Quest")) { activity.titles().take(2) }
        assertEquals("Title", activity.text(R.id.sort_button))
        assertEquals(SortOrder.Alphabetically, listing.listingConfig.sortOrder)
    }

    @Test
    fun filterDrawerAppliesAndClears() {
        val activity = start()
        idleUntil { activity.titles().isNotEmpty() }
        activity.findViewById<TextView>(R.id.filter_button).performClick()
        val menu = activity.findViewById<NavigationView>(R.id.filter_view).menu
        // Taps two items in each group: the later category and the later price replace the earlier
        // ones, while both systems stay checked.
        val taps = listOf(R.id.cat_rpg, R.id.cat_strategy, R.id.price_under5, R.id.price_under10, R.id.sys_windows, R.id.sys_linux)
        taps.forEach { menu.performIdentifierAction(it, 0) }
        assertEquals(listOf(R.id.cat_strategy, R.id.price_under10, R.id.sys_windows, R.id.sys_linux), taps.filter { menu.findItem(it).isChecked })
        activity.findViewById<TextView>(R.id.filter_apply).performClick()
        // The titles are sorted so the check does not depend on the order they are listed in.
        awaitEquals(listOf("Kingdom of Crumbs", "Pocket Admiral")) { activity.titles().sorted() }
        assertEquals("Filtered", activity.text(R.id.filter_button))
        // Checked items become codes, and the system codes keep their tap order.
        assertEquals(FilterState(catCode = "strategy", priceCode = "under10", systemCodeList = listOf("windows", "linux")),
            listing.listingConfig.filterState)
        activity.findViewById<TextView>(R.id.filter_clear).performClick()
        // Clearing gives nothing to await, so the main looper is drained before the menu is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(taps.any { menu.findItem(it).isChecked })
        assertEquals(FilterState(), listing.listingConfig.filterState)
        awaitEquals("Velvet Dungeon") { activity.titles().firstOrNull() }
    }

    @Test
    fun layoutItemSwitchesGridAndListAndIsKept() {
        val activity = start()
        val lists = listOf(activity.list<StoreResultsFragment>(), activity.list<LibraryResultsFragment>())
        // Both lists start as grids.
        assertTrue(lists.all { it.layoutManager is GridLayoutManager })
        activity.menu().performIdentifierAction(R.id.menu_view_layout, 0)
        // Draining the looper lets the layout change reach both lists before they are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(lists.none { it.layoutManager is GridLayoutManager })
        // The choice is persisted as the string "true".
        assertEquals("true", PrefsStore("ListingPrefs", activity).get("key_listing_sequential_layout", null))
        activity.menu().performIdentifierAction(R.id.menu_view_layout, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(lists.all { it.layoutManager is GridLayoutManager })
        // The second tap switches both lists back to grids and sets the service flag back to
        // false.
        assertFalse(listing.sequentialLayout)
    }
}
