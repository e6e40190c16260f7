package io.dalnozo.gog.client.data.model

/**
 * A listing item as the library and wishlist tables store it: the price and systems flattened
 * into columns, price in cents for the price bands, and addPosition for the date-added order
 * (higher is newer).
 */
interface ListingProductEntry : ListingProduct, ListingPrice {
    val releaseDate: Long?
    val Windows: Boolean
    val Mac: Boolean
    val Linux: Boolean
    val price: Int?
    val addPosition: Int
}
