/*
 * Tests the listing rules under Robolectric: string lists surviving the type converters, which
 * sort orders each listing type accepts and which one is its default, price and rating texts, and
 * mapping a GogListingProduct to library and wishlist entries and back. The tests are independent
 * of one another, and two of them use the shared fullGame fixture.
 */
package io.dalnozo.gog.client.utils

import io.dalnozo.gog.client.R
import io.dalnozo.gog.client.data.database.Converters
import io.dalnozo.gog.client.data.fullGame
import io.dalnozo.gog.client.data.model.GogListingProduct
import io.dalnozo.gog.client.data.model.GogPrice
import io.dalnozo.gog.client.data.model.ListingType
import io.dalnozo.gog.client.data.model.SortOrder
import io.dalnozo.gog.client.data.model.SortOrder.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ListingRulesTest {
    @Test
    fun convertersKeepEmptyListsAndCommas() {
        val converters = Converters()
        // Both an empty list and a list whose item itself contains a comma must come back
        // unchanged, so the stored form cannot be a plain comma join.
        for (list in listOf(emptyList(), listOf("Role-playing, Indie", "Shooter"))) {
            assertEquals(list, converters.toStringList(converters.fromStringList(list)))
        }
    }

    @Test
    fun sortSupportAndDefaults() {
        // These five come out of filter in SortOrder.listed order, so listed must hold them in
        // this relative order.
        val stored = listOf(Alphabetically, UserRating, DateAdded, OldestFirst, NewestFirst)
        // Store accepts every listed order except DateAdded.
        assertEquals(SortOrder.listed - DateAdded, SortOrder.listed.filter { ListingType.Store.supportsSortOrder(it) })
        for (type in listOf(ListingType.Library, ListingType.Wishlist)) {
            assertEquals(stored, SortOrder.listed.filter { type.supportsSortOrder(it) })
            // Exactly one listed order is the default for each type: DateAdded for Library and
            // Wishlist, and Popularity for Store below.
            assertEquals(listOf(DateAdded), SortOrder.listed.filter { it.isListingDefault(type) })
        }
        assertEquals(listOf(Popularity), SortOrder.listed.filter { it.isListingDefault(ListingType.Store) })
        // an order the listing doesn't take is titled as its default
        assertEquals(R.string.sort_date_added, ListingUtils.mapSortOrderToTitleRes(Popularity, ListingType.Library))
    }

    @Test
    fun priceAndRatingTexts() {
        val sale = GogPrice("2.50", "9.99", "2.50", true, 75)
        // Amount strings get a leading dollar sign, and the discount shows as a negative
        // percentage, so 75 gives "-75%".
        assertEquals(listOf("$2.50", "$9.99", "-75%"), listOf(sale.formattedFinalAmount(), sale.formattedBaseAmount(), sale.formattedDiscountPercentage()))
        // With isFree set and zero amounts, the final amount reads "Free" rather than "$0.00".
        assertEquals("Free", GogPrice("0.00", "0.00", "0.00", isFree = true).formattedFinalAmount())
        val none = GogPrice()
        // A default GogPrice has no amounts, so each formatter returns null rather than an empty
        // string.
        assertEquals(listOf(null, null, null), listOf(none.formattedFinalAmount(), none.formattedBaseAmount(), none.formattedDiscountPercentage()))
        // The fixture's rating reads with one decimal, and a product without a rating gives null.
        assertEquals("2.9", fullGame.formattedRating())
        assertNull(GogListingProduct().formattedRating())
    }

    @Test
    fun entryMappingBothWays() {
        val library = ListingUtils.libraryListingProductEntryFromGogListingProduct(fullGame, 7)
        val wishlist = ListingUtils.wishlistListingProductEntryFromGogListingProduct(fullGame, 3)
        // Both entry kinds store the same price, and the second argument becomes addPosition
        // unchanged.
        assertEquals(listOf(250, 7, 250, 3), listOf(library.price, library.addPosition, wishlist.price, wishlist.addPosition))
        assertEquals(listOf(false, true, true), listOf(library.Windows, library.Mac, library.Linux))
        for (entry in listOf(library, wishlist)) {
            // Converting either entry back must equal fullGame, so every field an entry keeps has
            // to survive the round trip.
            assertEquals(fullGame, ListingUtils.gogListingProductFromListingProductEntry(entry))
        }
        // no amount: no price to filter on
        val bare = ListingUtils.wishlistListingProductEntryFromGogListingProduct(GogListingProduct(), 0)
        assertNull(bare.price)
        // An empty product also maps back to an equal empty product.
        assertEquals(GogListingProduct(), ListingUtils.gogListingProductFromListingProductEntry(bare))
    }
}
