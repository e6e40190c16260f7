/*
 * Checks ListingService, which keeps a listing configuration, a layout flag and the selected
 * listing type in a StringStore under fixed keys. Each test builds services on one preferences
 * file, so a second instance shows what survives a restart. The tests also cover corrupt stored
 * values, the per-part change subjects, and which listings count a search or filter as enabled.
 */
package io.dalnozo.gog.client.business

import io.dalnozo.gog.client.business.service.ListingService
import io.dalnozo.gog.client.data.model.ListingType
import io.dalnozo.gog.client.data.model.SortOrder
import io.dalnozo.gog.client.ui.model.FilterState
import io.dalnozo.gog.client.ui.model.ListingConfig
import io.dalnozo.valuestore.stringstore.PrefsStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ListingServiceTest {
    private val store = PrefsStore("ListingPrefs", RuntimeEnvironment.getApplication())
    private val types = listOf(ListingType.Store, ListingType.Library, ListingType.Wishlist)
    /**
     * The sort code "rating" must read back as SortOrder.UserRating, as the first test checks.
     */
    private val config = ListingConfig("rating", FilterState(showPrice = false, releaseCode = "pre2000", featureCodeList = listOf("coop")), "ember")

    @Test
    fun choicesSurviveARestart() {
        ListingService(store).apply {
            listingConfig = config
            sequentialLayout = true
            listingTypeSelected = ListingType.Wishlist
        }
        ListingService(store).apply {
            assertEquals(config, listingConfig)
            assertEquals(SortOrder.UserRating, listingConfig.sortOrder)
            assertTrue(sequentialLayout)
            assertEquals(ListingType.Wishlist, listingTypeSelected)
        }
    }

    @Test
    fun badStoredValuesKeepTheDefaults() {
        // Each value is malformed for its field: truncated JSON, a quoted string for a flag, and a
        // number that must match no listing type.
        store.set("key_listing_config", "{\"sortOrderCode\":")
        store.set("key_listing_sequential_layout", "\"yes\"")
        store.set("key_listing_type_selected", "7")
        ListingService(store).apply {
            assertEquals(ListingConfig(), listingConfig)
            assertFalse(sequentialLayout)
            assertEquals(ListingType.Store, listingTypeSelected)
        }
        // This JSON parses, but its sort code is unknown and it has no filter. The service is
        // expected to fall back to Popularity and an empty FilterState while keeping the search
        // text.
        store.set("key_listing_config", "{\"sortOrderCode\":\"cheapest\",\"searchQuery\":\"ember\"}")
        ListingService(store).listingConfig.apply {
            assertEquals(SortOrder.Popularity, sortOrder)
            assertEquals(FilterState(), filterState)
            assertEquals("ember", searchQuery)
        }
    }

    @Test
    fun eachChangedPartPublishesOnItsOwnSubject() {
        val service = ListingService(store)
        val sorts = service.getSortChangeObserver().test()
        val searches = service.getSearchChangeObserver().test()
        val filters = service.getFilterChangeObserver().test()
        val layouts = service.getSequentialLayoutChangeObserver().test()
        val types = service.getListingTypeSelectedChangeObserver().test()
        // The second, identical assignment must publish nothing, and the third changes only the
        // filter, so each of the sort, search and filter subjects sees exactly one value.
        service.listingConfig = ListingConfig("title", searchQuery = "ember")
        service.listingConfig = ListingConfig("title", searchQuery = "ember")
        service.listingConfig = ListingConfig("title", FilterState(catCode = "rpg"), "ember")
        // The layout flag starts false and the type starts as Store, so setting either one to its
        // current value publishes nothing; only true and Library are published.
        service.sequentialLayout = false
        service.sequentialLayout = true
        service.listingTypeSelected = ListingType.Store
        service.listingTypeSelected = ListingType.Library
        sorts.assertValues(SortOrder.Alphabetically)
        searches.assertValues("ember")
        filters.assertValues(FilterState(catCode = "rpg"))
        layouts.assertValues(true)
        types.assertValues(ListingType.Library)
    }

    @Test
    fun searchAndFilterCountOnlyWhatTheListingUses() {
        val service = ListingService(store)
        assertFalse(service.isSearchEnabled())
        service.listingConfig = ListingConfig(filterState = FilterState(priceCode = "free", featureCodeList = listOf("coop")), searchQuery = "e")
        assertTrue(service.isSearchEnabled())
        // Results follow the order of types: Store, Library, Wishlist. The three configurations
        // show that features alone count only for Store, that price also counts for Wishlist, and
        // that systems count for all three.
        assertEquals(listOf(true, false, true), types.map { service.isFilterEnabled(it) })
        service.listingConfig = ListingConfig(filterState = FilterState(featureCodeList = listOf("coop")))
        assertEquals(listOf(true, false, false), types.map { service.isFilterEnabled(it) })
        service.listingConfig = ListingConfig(filterState = FilterState(systemCodeList = listOf("linux")))
        assertEquals(listOf(true, true, true), types.map { service.isFilterEnabled(it) })
    }
}
