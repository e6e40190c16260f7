/*
 * Holds one product from a library listing as an immutable value whose properties all implement
 * ListingProductEntry, each with a default so callers can set only the fields they have.
 */
package io.dalnozo.gog.client.data.model

/**
 * With no arguments an entry counts as a game rather than a movie, Windows-only, undiscounted at
 * zero percent and priced in "$". The nullable price, amount and rating fields stay null rather
 * than zero. Equality and copy() compare and carry all constructor fields.
 */
data class LibraryListingProductEntry(
    override val id: String = "",
    override val title: String = "",
    override val image: String? = null,
    override val url: String = "",
    override val supportUrl: String = "",
    override val forumUrl: String = "",
    override val rating: Int? = null,
    override val type: Int = 0,
    override val releaseDate: Long? = null,
    override val category: String? = null,
    override val isComingSoon: Boolean = false,
    override val isInDevelopment: Boolean = false,
    override val isPriceVisible: Boolean? = null,
    override val isMovie: Boolean = false,
    override val isGame: Boolean = true,
    override val slug: String = "",
    override val genres: List<String> = listOf(),
    override val developer: String? = null,
    override val publisher: String? = null,
    override val supportedOperatingSystems: List<String> = listOf(),
    override val amount: String? = null,
    override val baseAmount: String? = null,
    override val finalAmount: String? = null,
    override val isDiscounted: Boolean = false,
    override val discountPercentage: Int = 0,
    override val isFree: Boolean = false,
    override val symbol: String = "$",
    override val Windows: Boolean = true,
    override val Mac: Boolean = false,
    override val Linux: Boolean = false,
    override val price: Int? = null,
    override val addPosition: Int = 0
) : ListingProductEntry {
}
