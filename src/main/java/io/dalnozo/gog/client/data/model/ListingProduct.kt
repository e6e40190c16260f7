package io.dalnozo.gog.client.data.model

/**
 * What a store, library or wishlist listing item has in common.
 */
interface ListingProduct {
    val id: String
    val title: String
    val image: String?
    val url: String
    val supportUrl: String
    val forumUrl: String
    val rating: Int?
    val type: Int
    val category: String?
    val isComingSoon: Boolean
    val isInDevelopment: Boolean
    val isPriceVisible: Boolean?
    val isMovie: Boolean
    val isGame: Boolean
    val slug: String
    val genres: List<String>
    val developer: String?
    val publisher: String?
    val supportedOperatingSystems: List<String>

    /**
     * rating is out of 50, shown with one decimal out of 5, e.g. 43 gives "4.3"; null without a
     * rating.
     */
    fun formattedRating(): String? = rating?.let { String.format("%.1f", it / 10.0) }
}
