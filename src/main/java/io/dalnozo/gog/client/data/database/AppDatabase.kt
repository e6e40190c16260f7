/*
 * Room database over the wishlist and library listing tables, with string lists stored through
 * Converters. buildDatabase opens it by file name, and callers reach each table through its DAO
 * property.
 */
package io.dalnozo.gog.client.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import io.dalnozo.gog.client.data.model.LibraryListingProductEntry
import io.dalnozo.gog.client.data.model.WishlistListingProductEntry

/**
 * AppDatabase_Impl is its implementation, so the schema (version 10) lives there.
 */
@Database(entities = [WishlistListingProductEntry::class, LibraryListingProductEntry::class], version = 10)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    /**
     * Room's generated implementation supplies both DAOs.
     */
    abstract val wishlistDao: WishlistDao
    abstract val libraryDao: LibraryDao

    companion object {
        private const val DB_NAME = "listings.db"

        /**
         * Each call builds a new instance on the same file, and no migrations are added to the
         * builder.
         */
        fun buildDatabase(context: Context): AppDatabase =
            Room.databaseBuilder(context, AppDatabase::class.java, DB_NAME).build()
    }
}
