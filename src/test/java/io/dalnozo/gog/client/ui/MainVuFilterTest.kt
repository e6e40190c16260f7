/*
 * Checks the filter drawer of MainActivity when a FilterState is placed in ListingService before
 * the activity starts. One test shows that the category and release groups keep at most one
 * checked item each, and that tapping the checked item clears it. The other shows how the filter
 * button label and the price and feature controls change with the selected tab.
 */
package io.dalnozo.gog.client.ui

import android.os.Looper
import android.widget.TextView
import com.github.salomonbrys.kodein.instance
import com.google.android.material.chip.Chip
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import io.dalnozo.gog.client.App
import io.dalnozo.gog.client.R
import io.dalnozo.gog.client.StandInServer
import io.dalnozo.gog.client.business.service.ListingService
import io.dalnozo.gog.client.ui.activity.MainActivity
import io.dalnozo.gog.client.ui.model.FilterState
import io.dalnozo.gog.client.ui.model.ListingConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainVuFilterTest {
    @get:Rule val server = StandInServer()

    private val listing get() = App.kodein.instance<ListingService>()

    private fun start(filter: FilterState): MainActivity {
        // Set before buildActivity, so the activity starts from this filter.
        listing.listingConfig = ListingConfig(filterState = filter)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun singleChoiceGroupsFollowTheRestoredChoiceAndCanBeCleared() {
        val activity = start(FilterState(catCode = "rpg", releaseCode = "pre2000"))
        val menu = activity.findViewById<NavigationView>(R.id.filter_view).menu
        val ids = listOf(R.id.cat_rpg, R.id.cat_action, R.id.release_pre2000, R.id.release_2010_2014, R.id.release_a2015)
        // The restored codes rpg and pre2000 show as checked.
        assertEquals(listOf(R.id.cat_rpg, R.id.release_pre2000), ids.filter { menu.findItem(it).isChecked })
        listOf(R.id.cat_action, R.id.release_pre2000, R.id.release_a2015, R.id.release_2010_2014)
            .forEach { menu.performIdentifierAction(it, 0) }
        assertEquals(listOf(R.id.cat_action, R.id.release_2010_2014), ids.filter { menu.findItem(it).isChecked })
        // Tapping the checked 2010_2014 again clears it, so only the category reaches the applied
        // state.
        menu.performIdentifierAction(R.id.release_2010_2014, 0)
        activity.findViewById<TextView>(R.id.filter_apply).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(FilterState(catCode = "action"), listing.listingConfig.filterState)
    }

    @Test
    fun eachListingCountsOnlyTheFiltersItUses() {
        val activity = start(FilterState(priceCode = "free", featureCodeList = listOf("coop")))
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        val menu = activity.findViewById<NavigationView>(R.id.filter_view)
        // Collects the button label, then the chip's enabled flag and the menu group's visible
        // flag for price, then the same two for feature.
        fun state() = listOf(activity.findViewById<TextView>(R.id.filter_button).text.toString(),
            menu.getHeaderView(0).findViewById<Chip>(R.id.chipPrice).isEnabled, menu.menu.findItem(R.id.menu_price).isVisible,
            menu.getHeaderView(0).findViewById<Chip>(R.id.chipFeature).isEnabled, menu.menu.findItem(R.id.menu_feature).isVisible)
        assertEquals(listOf("Filtered", true, true, true, true), state())
        // Tab 1 uses neither price nor feature, so the button reads "Filter" even though the
        // stored state has both.
        tabs.getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Filter", false, false, false, false), state())
        tabs.getTabAt(2)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        // Tab 2 uses price but not feature, so only the price controls come back.
        assertEquals(listOf("Filtered", true, true, false, false), state())
    }
}
