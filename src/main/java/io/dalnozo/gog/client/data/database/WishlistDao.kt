/*
 * Binds the ListingDoa queries that need a table name to the wishlist table; the other methods
 * come from ListingDoa.
 */
package io.dalnozo.gog.client.data.database

import androidx.room.Dao
import androidx.room.Query
import io.dalnozo.gog.client.data.model.WishlistListingProductEntry

@Dao
interface WishlistDao : ListingDoa<WishlistListingProductEntry> {
    @Query("DELETE FROM wishlist where id = (:id)")
    override fun deleteItem(id: String)

    @Query("SELECT id FROM wishlist")
    override fun getAllIds(): List<String>

    @Query("SELECT COUNT(id) FROM wishlist")
    override fun getRowCount(): Int

    /**
     * Rows whose id is missing from ids go; an empty set deletes every row.
     */
    @Query("DELETE FROM wishlist where id not in (:ids)")
    override fun deleteItemsNotIn(ids: Set<String>)

    /**
     * Removes by id alone, so no whole entries are needed.
     */
    @Query("DELETE FROM wishlist where id in (:ids)")
    override fun deleteItems(ids: Set<String>)
}
