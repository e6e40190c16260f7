/*
 * Checks the store results list in MainActivity: the first row's fields, paging past the first
 * page, and the empty-state message for no matches, a server error and no network. storeView
 * starts the activity and returns the StoreResultsFragment's view, and emptyMessage waits until
 * the empty state is visible with text. The error tests redirect requests by setting
 * RestClient.SERVER_PROPERTY before storeView starts the activity.
 */
package io.dalnozo.gog.client.ui

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.salomonbrys.kodein.instance
import io.dalnozo.gog.client.App
import io.dalnozo.gog.client.R
import io.dalnozo.gog.client.StandInServer
import io.dalnozo.gog.client.business.service.ListingService
import io.dalnozo.gog.client.data.client.RestClient
import io.dalnozo.gog.client.firstRow
import io.dalnozo.gog.client.idleUntil
import io.dalnozo.gog.client.ui.activity.MainActivity
import io.dalnozo.gog.client.ui.adapter.GamePagedListAdapter
import io.dalnozo.gog.client.ui.fragment.StoreResultsFragment
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StoreListingTest {
    @get:Rule val server = StandInServer()

    private fun storeView(): View {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return activity.supportFragmentManager.fragments.first { it is StoreResultsFragment }.requireView()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun emptyMessage(store: View): String {
        // Waits for both conditions, so a visible but still empty message is never returned.
        idleUntil { store.findViewById<View>(R.id.empty_state).visibility == View.VISIBLE && store.text(R.id.empty_msg).isNotEmpty() }
        return store.text(R.id.empty_msg)
    }

    @Test
    fun firstPageShowsServedGamesAndScrollingLoadsPage2() {
        val list = storeView().findViewById<RecyclerView>(R.id.list_results)
        // catalogue.json's most popular product, 10019
        val row = list.firstRow()
        assertEquals(listOf("Velvet Dungeon", "2016", "$2.50", "-75%", "$9.99", "2.9"),
            listOf(R.id.game_name, R.id.game_year, R.id.game_price, R.id.game_discount, R.id.game_was_price, R.id.game_rating).map { row.text(it) })
        // This game is marked for Linux only.
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE),
            listOf(R.id.game_win, R.id.game_osx, R.id.game_linux).map { row.findViewById<View>(it).visibility })

        val adapter = list.adapter as GamePagedListAdapter
        // Position 35 is the 36th item, so reaching it needs items past the first page.
        list.scrollToPosition(35)
        idleUntil { list.findViewHolderForAdapterPosition(35)?.itemView?.text(R.id.game_name)?.isNotEmpty() == true }
        // filterNotNull drops unloaded slots, and the set counts distinct ids, so a repeated
        // product would lower the count below 36.
        assertEquals(36, adapter.currentList!!.snapshot().filterNotNull().map { it.id }.toSet().size)
    }

    @Test
    fun searchWithNoMatchShowsEmptyState() {
        val store = storeView()
        // The first row is read before the query changes, so the empty state below comes from the
        // search and not from the initial load.
        store.findViewById<RecyclerView>(R.id.list_results).firstRow()
        val listing = App.kodein.instance<ListingService>()
        // Changing listingConfig on the shared service alone starts the new search; no UI input is
        // used.
        listing.listingConfig = listing.listingConfig.copy(searchQuery = "no such game")
        assertEquals("No results. Change search?", emptyMessage(store))
    }

    @Test
    fun failedRequestShowsItsError() {
        MockWebServer().use { mock ->
            mock.enqueue(MockResponse().setResponseCode(500))
            System.setProperty(RestClient.SERVER_PROPERTY, mock.url("/").toString())
            // The empty state shows the HTTP status line of the failed response.
            assertEquals("HTTP 500 Server Error", emptyMessage(storeView()))
        }
    }

    @Test
    fun offlineShowsNoInternet() {
        // Points the client at local port 1 and clears the active network, so the empty state
        // reports no connection.
        System.setProperty(RestClient.SERVER_PROPERTY, "http://127.0.0.1:1")
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        assertEquals("No internet connection.", emptyMessage(storeView()))
    }
}
