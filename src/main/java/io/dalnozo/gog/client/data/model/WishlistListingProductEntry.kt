/*
 * Describes one wishlist product as an immutable value that implements ListingProductEntry, with
 * each constructor property overriding a member of that interface. Every property has a default,
 * so an entry can be built from whatever subset of fields is at hand.
 */
package io.dalnozo.gog.client.data.model

/**
 * Being a data class, equality, hashCode and copy cover every property, including addPosition, so
 * the same product added at two positions gives unequal entries. A bare constructor call yields a
 * Windows game (isGame and Windows default to true) with no price and a zero discount.
 */
data class WishlistListingProductEntry(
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
    override val genres: List<String> = emptyList(),
    override val developer: String? = null,
    override val publisher: String? = null,
    override val supportedOperatingSystems: List<String> = emptyList(),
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
    /**
     * Position at which the entry was added to the list.
     */
    override val addPosition: Int = 0
) : ListingProductEntry
