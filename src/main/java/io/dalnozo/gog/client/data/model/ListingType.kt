package io.dalnozo.gog.client.data.model

/**
 * code is the listing's tab index, and ListingService persists the type by it.
 */
sealed class ListingType(val code: Int) {
    object Store : ListingType(0)
    object Library : ListingType(1)
    object Wishlist : ListingType(2)

    fun isStore() = this == Store
    fun isLibrary() = this == Library
    fun isWishlist() = this == Wishlist

    companion object {
        /**
         * An unknown code throws, which ListingService catches to keep the current type.
         */
        fun fromCode(code: Int): ListingType = when (code) {
            Store.code -> Store
            Library.code -> Library
            Wishlist.code -> Wishlist
            else -> throw IllegalArgumentException("unknown listing type code $code")
        }
    }
}
