/*
 * Binds the ListingDoa queries that need a table name to the library table; insert, update, entity
 * delete and filter come from ListingDoa.
 */
package io.dalnozo.gog.client.data.database

import androidx.room.Dao
import androidx.room.Query
import io.dalnozo.gog.client.data.model.LibraryListingProductEntry

@Dao
interface LibraryDao : ListingDoa<LibraryListingProductEntry> {
    @Query("DELETE FROM library where id = (:id)")
    override fun deleteItem(id: String)

    @Query("SELECT id FROM library")
    override fun getAllIds(): List<String>

    @Query("SELECT COUNT(id) FROM library")
    override fun getRowCount(): Int

    /**
     * Keeps only the rows whose id is in ids; with an empty set, every row is deleted.
     */
    @Query("DELETE FROM library where id not in (:ids)")
    override fun deleteItemsNotIn(ids: Set<String>)

    /**
     * Overloads the vararg entity delete by parameter type.
     */
    @Query("DELETE FROM library where id in (:ids)")
    override fun deleteItems(ids: Set<String>)
}
