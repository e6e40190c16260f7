package io.dalnozo.gog.client.utils

import io.dalnozo.gog.client.R
import io.dalnozo.gog.client.data.model.Category
import io.dalnozo.gog.client.data.model.GogListingProduct
import io.dalnozo.gog.client.data.model.GogPrice
import io.dalnozo.gog.client.data.model.GogProductLinks
import io.dalnozo.gog.client.data.model.LibraryListingProductEntry
import io.dalnozo.gog.client.data.model.ListingProductEntry
import io.dalnozo.gog.client.data.model.ListingType
import io.dalnozo.gog.client.data.model.OSystem
import io.dalnozo.gog.client.data.model.OsSupported
import io.dalnozo.gog.client.data.model.Price
import io.dalnozo.gog.client.data.model.Release
import io.dalnozo.gog.client.data.model.SortOrder
import io.dalnozo.gog.client.data.model.WishlistListingProductEntry
import kotlin.math.roundToInt
import org.json.JSONObject

object ListingUtils {
    val LISTING_TYPE_SELECTED_DEFAULT: ListingType = ListingType.Store

    // Release range bounds as epoch seconds, the unit of the releaseDate column: 1 Jan, UTC.
    private const val YEAR_2000 = 946684800L
    private const val YEAR_2005 = 1104537600L
    private const val YEAR_2010 = 1262304000L
    private const val YEAR_2015 = 1420070400L

    /**
     * The WHERE and ORDER BY to append to "SELECT * FROM <table>", with a `?` for each value;
     * buildDbFilterArgs gives the values in the same order. A null or empty argument adds no
     * condition; systems must all be supported.
     */
    fun buildDbFilterQuery(sort: SortOrder, search: String?, category: Category? = null, price: Price? = null,
                           release: Release? = null, systems: List<OSystem>? = null): String =
        dbFilter(sort, search, category, price, release, systems).first

    fun buildDbFilterArgs(sort: SortOrder, search: String?, category: Category? = null, price: Price? = null,
                          release: Release? = null, systems: List<OSystem>? = null): Array<Any> =
        dbFilter(sort, search, category, price, release, systems).second.toTypedArray()

    private fun dbFilter(sort: SortOrder, search: String?, category: Category?, price: Price?,
                         release: Release?, systems: List<OSystem>?): Pair<String, List<Any>> {
        val conditions = mutableListOf<String>()
        val args = mutableListOf<Any>()
        fun add(condition: String, vararg values: Any) {
            conditions.add(condition)
            args.addAll(values)
        }
        // the search is plain text, case-insensitive: no LIKE wildcards
        if (!search.isNullOrEmpty()) add("instr(lower(title), lower(?)) > 0", search)
        category?.let { add("category = ? COLLATE NOCASE", it.code) }
        // price holds cents
        when (price) {
            Price.Under5 -> add("price < ?", 500)
            Price.Under10 -> add("price < ?", 1000)
            Price.Under15 -> add("price < ?", 1500)
            Price.Under25 -> add("price < ?", 2500)
            Price.Over25 -> add("price >= ?", 2500)
            Price.Discounted -> add("isDiscounted = ?", 1)
            Price.Free -> add("isFree = ?", 1)
            null -> Unit
        }
        when (release) {
            Release.Pre2000 -> add("releaseDate < ?", YEAR_2000)
            Release.From2000To2004 -> add("releaseDate >= ? AND releaseDate < ?", YEAR_2000, YEAR_2005)
            Release.From2005To2009 -> add("releaseDate >= ? AND releaseDate < ?", YEAR_2005, YEAR_2010)
            Release.From2010To2014 -> add("releaseDate >= ? AND releaseDate < ?", YEAR_2010, YEAR_2015)
            Release.Post2015 -> add("releaseDate >= ?", YEAR_2015)
            null -> Unit
        }
        systems?.forEach {
            when (it) {
                OSystem.Windows -> add("Windows = ?", 1)
                OSystem.OSX -> add("Mac = ?", 1)
                OSystem.Linux -> add("Linux = ?", 1)
            }
        }
        val order = when (sort) {
            SortOrder.Alphabetically -> "title COLLATE NOCASE ASC"
            SortOrder.UserRating -> "rating DESC"
            SortOrder.OldestFirst -> "releaseDate ASC"
            SortOrder.NewestFirst -> "releaseDate DESC"
            // DateAdded, and the orders a stored listing doesn't take: the highest position was added last
            else -> "addPosition DESC"
        }
        val where = if (conditions.isEmpty()) "" else conditions.joinToString(" AND ", " WHERE ")
        return Pair("$where ORDER BY $order", args)
    }

    /**
     * The links a listing item gives: the product card on the given host from the item's url.
     */
    fun genLinks(game: GogListingProduct, host: String): GogProductLinks =
        GogProductLinks(product_card = game.url.takeIf { it.isNotEmpty() }?.let { "https://$host$it" })

    fun gogListingProductFromListingProductEntry(entry: ListingProductEntry): GogListingProduct = with(entry) {
        GogListingProduct(id, title, image, url, supportUrl, forumUrl, rating, type, releaseDate, category,
            isComingSoon, isInDevelopment, isPriceVisible, isMovie, isGame, slug,
            GogPrice(amount, baseAmount, finalAmount, isDiscounted, discountPercentage, isFree, symbol),
            genres, OsSupported(Windows, Mac, Linux), developer, publisher, supportedOperatingSystems)
    }

    fun libraryListingProductEntryFromGogListingProduct(p: GogListingProduct, addPosition: Int) = with(p) {
        LibraryListingProductEntry(id, title, image, url, supportUrl, forumUrl, rating, type, releaseDate, category,
            isComingSoon, isInDevelopment, isPriceVisible, isMovie, isGame, slug, genres, developer, publisher,
            supportedOperatingSystems, price.amount, price.baseAmount, price.finalAmount, price.isDiscounted,
            price.discountPercentage, price.isFree, price.symbol, worksOn.windows, worksOn.mac, worksOn.linux,
            priceCents(price), addPosition)
    }

    fun wishlistListingProductEntryFromGogListingProduct(p: GogListingProduct, addPosition: Int) = with(p) {
        WishlistListingProductEntry(id, title, image, url, supportUrl, forumUrl, rating, type, releaseDate, category,
            isComingSoon, isInDevelopment, isPriceVisible, isMovie, isGame, slug, genres, developer, publisher,
            supportedOperatingSystems, price.amount, price.baseAmount, price.finalAmount, price.isDiscounted,
            price.discountPercentage, price.isFree, price.symbol, worksOn.windows, worksOn.mac, worksOn.linux,
            priceCents(price), addPosition)
    }

    /**
     * The final amount in cents, e.g. "9.99" (or "9,99" in a comma locale) gives 999.
     */
    private fun priceCents(price: GogPrice): Int? =
        price.finalAmount?.replace(',', '.')?.toDoubleOrNull()?.let { (it * 100).roundToInt() }

    /**
     * The title of the order, or of the listing's default order where the listing doesn't take it.
     */
    fun mapSortOrderToTitleRes(order: SortOrder, listingType: ListingType): Int =
        sortTitleRes(if (listingType.supportsSortOrder(order)) order else SortOrder.listed.first { it.isListingDefault(listingType) })

    fun mapSortOrderListToTitleResList(list: List<SortOrder>): List<Int> = list.map { sortTitleRes(it) }
}

/**
 * The store takes every order but DateAdded; the library and wishlist take DateAdded,
 * Alphabetically, UserRating, OldestFirst and NewestFirst.
 */
fun ListingType.supportsSortOrder(order: SortOrder): Boolean =
    if (isStore()) order != SortOrder.DateAdded else order != SortOrder.Popularity && order != SortOrder.Bestselling

/**
 * Popularity for the store, DateAdded for the library and wishlist.
 */
fun SortOrder.isListingDefault(listingType: ListingType): Boolean =
    this == if (listingType.isStore()) SortOrder.Popularity else SortOrder.DateAdded

/**
 * The order whose title is res (see ListingUtils.mapSortOrderListToTitleResList); the default for
 * any other res.
 */
fun SortOrder.Companion.fromStringRes(res: Int): SortOrder =
    listed.firstOrNull { sortTitleRes(it) == res } ?: getDefault()

/**
 * Null for a missing or JSON-null value.
 */
fun JSONObject.optNullableString(name: String): String? = if (isNull(name)) null else optString(name)

private fun sortTitleRes(order: SortOrder): Int = when (order) {
    SortOrder.Popularity -> R.string.sort_popularity
    SortOrder.Bestselling -> R.string.sort_bestselling
    SortOrder.Alphabetically -> R.string.sort_title
    SortOrder.UserRating -> R.string.sort_rating
    SortOrder.DateAdded -> R.string.sort_date_added
    SortOrder.OldestFirst -> R.string.sort_oldest
    SortOrder.NewestFirst -> R.string.sort_newest
}
