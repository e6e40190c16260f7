package io.dalnozo.gog.client.data.database

import androidx.paging.DataSource
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.RawQuery
import androidx.room.Update
import androidx.sqlite.db.SupportSQLiteQuery
import io.dalnozo.gog.client.data.model.ListingProductEntry

/**
 * The access a listing table gives; LibraryDao and WishlistDao name the table in each query.
 */
interface ListingDoa<T : ListingProductEntry> {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertItems(vararg items: T)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertItems(items: List<T>)

    @Delete
    fun deleteItems(vararg items: T)

    @Update
    fun updateItems(vararg items: T)

    fun deleteItem(id: String)

    fun getAllIds(): List<String>

    fun getRowCount(): Int

    fun deleteItemsNotIn(ids: Set<String>)

    fun deleteItems(ids: Set<String>)

    /**
     * The query selects from the DAO's table; pages reload when that table changes.
     */
    @RawQuery
    fun filter(query: SupportSQLiteQuery): DataSource.Factory<Int, T>
}
