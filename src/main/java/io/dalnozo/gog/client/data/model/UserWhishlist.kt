/*
 * Holds a wishlist map and its checksum, lazily exposing the map's keys as a set.
 */
package io.dalnozo.gog.client.data.model

data class UserWhishlist(val wishlist: Map<String, Boolean> = emptyMap(), val checksum: String = "") {
   @delegate:Transient
   val wishlistSet: Set<String> by lazy { wishlist.keys }
}
