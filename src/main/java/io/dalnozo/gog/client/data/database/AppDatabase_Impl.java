/*
 * Implements the Room database holding the `wishlist` and `library` tables. createOpenHelper wraps
 * a RoomOpenHelper delegate, which creates, drops and validates both tables at schema version 10,
 * in the SQLite open helper that the configured factory builds. When the database opens, the
 * delegate stores the connection in mDatabase and starts the invalidation tracker, which watches
 * the same two tables. clearAllTables empties both tables in one transaction. The two DAO getters
 * each lazily create a single DAO instance bound to this database object.
 */
package io.dalnozo.gog.client.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Cached wishlist DAO. It is volatile so that the unlocked null check in getWishlistDao sees a
     * fully constructed instance published by another thread.
     */
    private volatile WishlistDao _wishlistDao;

    /**
     * Cached library DAO, published the same way as _wishlistDao and read without a lock by
     * getLibraryDao.
     */
    private volatile LibraryDao _libraryDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's 10 is the schema version that RoomOpenHelper compares with the version
        // stored on disk to choose between creating and migrating. The two strings after the
        // delegate are the identity hash and the legacy hash that it checks against
        // room_master_table.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Both tables get the same 32-column layout keyed by the text `id`. IF NOT EXISTS
                // makes a repeat call harmless. Every NOT NULL here must match a notNull flag of
                // true in onValidateSchema, or the next open fails validation.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `wishlist` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `image` TEXT, `url` TEXT NOT NULL, `supportUrl` TEXT NOT NULL, `forumUrl` TEXT NOT NULL, `rating` INTEGER, `type` INTEGER NOT NULL, `releaseDate` INTEGER, `category` TEXT, `isComingSoon` INTEGER NOT NULL, `isInDevelopment` INTEGER NOT NULL, `isPriceVisible` INTEGER, `isMovie` INTEGER NOT NULL, `isGame` INTEGER NOT NULL, `slug` TEXT NOT NULL, `genres` TEXT NOT NULL, `developer` TEXT, `publisher` TEXT, `supportedOperatingSystems` TEXT NOT NULL, `amount` TEXT, `baseAmount` TEXT, `finalAmount` TEXT, `isDiscounted` INTEGER NOT NULL, `discountPercentage` INTEGER NOT NULL, `isFree` INTEGER NOT NULL, `symbol` TEXT NOT NULL, `Windows` INTEGER NOT NULL, `Mac` INTEGER NOT NULL, `Linux` INTEGER NOT NULL, `price` INTEGER, `addPosition` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `library` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `image` TEXT, `url` TEXT NOT NULL, `supportUrl` TEXT NOT NULL, `forumUrl` TEXT NOT NULL, `rating` INTEGER, `type` INTEGER NOT NULL, `releaseDate` INTEGER, `category` TEXT, `isComingSoon` INTEGER NOT NULL, `isInDevelopment` INTEGER NOT NULL, `isPriceVisible` INTEGER, `isMovie` INTEGER NOT NULL, `isGame` INTEGER NOT NULL, `slug` TEXT NOT NULL, `genres` TEXT NOT NULL, `developer` TEXT, `publisher` TEXT, `supportedOperatingSystems` TEXT NOT NULL, `amount` TEXT, `baseAmount` TEXT, `finalAmount` TEXT, `isDiscounted` INTEGER NOT NULL, `discountPercentage` INTEGER NOT NULL, `isFree` INTEGER NOT NULL, `symbol` TEXT NOT NULL, `Windows` INTEGER NOT NULL, `Mac` INTEGER NOT NULL, `Linux` INTEGER NOT NULL, `price` INTEGER, `addPosition` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Room keeps its schema bookkeeping in room_master_table, separate from the two
                // entity tables.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE with a fixed id keeps exactly one row. That row holds the same
                // hash string passed to RoomOpenHelper below, so later opens can compare the two.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f3cfeac7c8b5f40c164d7ce906783811')");
            }

            // Drops only the two entity tables and leaves room_master_table in place, so
            // createAllTables can rebuild the entity tables afterwards.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `wishlist`");
                _db.execSQL("DROP TABLE IF EXISTS `library`");
                // mCallbacks is null when no callbacks were registered, so the loop is guarded.
                // Otherwise each callback is told that its data was destroyed.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Passes first-time creation of the file on to each registered callback.
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The connection is stored before the tracker is initialised and before the
                // callbacks run, so both already work against this open database.
                mDatabase = _db;
                // Sets up the tracker created by createInvalidationTracker on this connection, so
                // later writes to either table can be reported to observers.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Runs before migration steps are applied and removes Room's FTS sync triggers from
            // the database through DBUtil.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Left empty, so nothing extra happens after migrations finish.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Builds the expected TableInfo for each table and compares it with what
            // TableInfo.read finds on disk. The first mismatch returns a failure whose message
            // lists the expected and found layouts. The library table is checked only when the
            // wishlist table passes.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The Column arguments are the name, the affinity, notNull, the primary-key
                // position, the default value (null) and a created-from flag. For example, `id`
                // has position 1 as the single key column. `image` has notNull false, matching its
                // definition without NOT NULL in createAllTables.
                final HashMap<String, TableInfo.Column> _columnsWishlist = new HashMap<String, TableInfo.Column>(32);
                _columnsWishlist.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsWishlist.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsWishlist.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
                _columnsWishlist.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
                _columnsWishlist.put("supportUrl", new TableInfo.Column("supportUrl", "TEXT", true, 0, null, 1));
                _columnsWishlist.put("forumUrl", new TableInfo.Column("forumUrl", "TEXT", true, 0, null, 1));
                _columnsWishlist.put("rating", new TableInfo.Column("rating", "INTEGER", false, 0, null, 1));
                _columnsWishlist.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsWishlist.put("releaseDate", new TableInfo.Column("releaseDate", "INTEGER", false, 0, null, 1));
                _columnsWishlist.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
                _columnsWishlist.put("isComingSoon", new TableInfo.Column("isComingSoon", "INTEGER", true, 0, null, 1));
                _columnsWishlist.put("isInDevelopment", new TableInfo.Column("isInDevelopment", "INTEGER", true, 0, null, 1));
                _columnsWishlist.put("isPriceVisible", new TableInfo.Column("isPriceVisible", "INTEGER", false, 0, null, 1));
                _columnsWishlist.put("isMovie", new TableInfo.Column("isMovie", "INTEGER", true, 0, null, 1));
                _columnsWishlist.put("isGame", new TableInfo.Column("isGame", "INTEGER", true, 0, null, 1));
                _columnsWishlist.put("slug", new TableInfo.Column("slug", "TEXT", true, 0, null, 1));
                _columnsWishlist.put("genres", new TableInfo.Column("genres", "TEXT", true, 0, null, 1));
                _columnsWishlist.put("developer", new TableInfo.Column("developer", "TEXT", false, 0, null, 1));
                _columnsWishlist.put("publisher", new TableInfo.Column("publisher", "TEXT", false, 0, null, 1));
                _columnsWishlist.put("supportedOperatingSystems", new TableInfo.Column("supportedOperatingSystems", "TEXT", true, 0, null, 1));
                _columnsWishlist.put("amount", new TableInfo.Column("amount", "TEXT", false, 0, null, 1));
                _columnsWishlist.put("baseAmount", new TableInfo.Column("baseAmount", "TEXT", false, 0, null, 1));
                _columnsWishlist.put("finalAmount", new TableInfo.Column("finalAmount", "TEXT", false, 0, null, 1));
                _columnsWishlist.put("isDiscounted", new TableInfo.Column("isDiscounted", "INTEGER", true, 0, null, 1));
                _columnsWishlist.put("discountPercentage", new TableInfo.Column("discountPercentage", "INTEGER", true, 0, null, 1));
                _columnsWishlist.put("isFree", new TableInfo.Column("isFree", "INTEGER", true, 0, null, 1));
                _columnsWishlist.put("symbol", new TableInfo.Column("symbol", "TEXT", true, 0, null, 1));
                _columnsWishlist.put("Windows", new TableInfo.Column("Windows", "INTEGER", true, 0, null, 1));
                _columnsWishlist.put("Mac", new TableInfo.Column("Mac", "INTEGER", true, 0, null, 1));
                _columnsWishlist.put("Linux", new TableInfo.Column("Linux", "INTEGER", true, 0, null, 1));
                _columnsWishlist.put("price", new TableInfo.Column("price", "INTEGER", false, 0, null, 1));
                _columnsWishlist.put("addPosition", new TableInfo.Column("addPosition", "INTEGER", true, 0, null, 1));
                // Both sets are empty, so the expected table has no foreign keys and no indices.
                final HashSet<TableInfo.ForeignKey> _foreignKeysWishlist = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesWishlist = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoWishlist = new TableInfo("wishlist", _columnsWishlist, _foreignKeysWishlist, _indicesWishlist);
                // TableInfo.read reads the table's actual layout from the open database for
                // comparison with the expected one.
                final TableInfo _existingWishlist = TableInfo.read(_db, "wishlist");
                // Any difference in columns, types, nullability or keys makes this check fail. The
                // message then names the mapped entity class and shows both layouts.
                if (!_infoWishlist.equals(_existingWishlist)) {
                    return new RoomOpenHelper.ValidationResult(false, "wishlist(io.dalnozo.gog.client.data.model.WishlistListingProductEntry).\n"
                            + " Expected:\n" + _infoWishlist + "\n"
                            + " Found:\n" + _existingWishlist);
                }
                // Repeats the same 32-column description for `library`. This must stay identical
                // to the second CREATE TABLE statement above.
                final HashMap<String, TableInfo.Column> _columnsLibrary = new HashMap<String, TableInfo.Column>(32);
                _columnsLibrary.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsLibrary.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsLibrary.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
                _columnsLibrary.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
                _columnsLibrary.put("supportUrl", new TableInfo.Column("supportUrl", "TEXT", true, 0, null, 1));
                _columnsLibrary.put("forumUrl", new TableInfo.Column("forumUrl", "TEXT", true, 0, null, 1));
                _columnsLibrary.put("rating", new TableInfo.Column("rating", "INTEGER", false, 0, null, 1));
                _columnsLibrary.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsLibrary.put("releaseDate", new TableInfo.Column("releaseDate", "INTEGER", false, 0, null, 1));
                _columnsLibrary.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
                _columnsLibrary.put("isComingSoon", new TableInfo.Column("isComingSoon", "INTEGER", true, 0, null, 1));
                _columnsLibrary.put("isInDevelopment", new TableInfo.Column("isInDevelopment", "INTEGER", true, 0, null, 1));
                _columnsLibrary.put("isPriceVisible", new TableInfo.Column("isPriceVisible", "INTEGER", false, 0, null, 1));
                _columnsLibrary.put("isMovie", new TableInfo.Column("isMovie", "INTEGER", true, 0, null, 1));
                _columnsLibrary.put("isGame", new TableInfo.Column("isGame", "INTEGER", true, 0, null, 1));
                _columnsLibrary.put("slug", new TableInfo.Column("slug", "TEXT", true, 0, null, 1));
                _columnsLibrary.put("genres", new TableInfo.Column("genres", "TEXT", true, 0, null, 1));
                _columnsLibrary.put("developer", new TableInfo.Column("developer", "TEXT", false, 0, null, 1));
                _columnsLibrary.put("publisher", new TableInfo.Column("publisher", "TEXT", false, 0, null, 1));
                _columnsLibrary.put("supportedOperatingSystems", new TableInfo.Column("supportedOperatingSystems", "TEXT", true, 0, null, 1));
                _columnsLibrary.put("amount", new TableInfo.Column("amount", "TEXT", false, 0, null, 1));
                _columnsLibrary.put("baseAmount", new TableInfo.Column("baseAmount", "TEXT", false, 0, null, 1));
                _columnsLibrary.put("finalAmount", new TableInfo.Column("finalAmount", "TEXT", false, 0, null, 1));
                _columnsLibrary.put("isDiscounted", new TableInfo.Column("isDiscounted", "INTEGER", true, 0, null, 1));
                _columnsLibrary.put("discountPercentage", new TableInfo.Column("discountPercentage", "INTEGER", true, 0, null, 1));
                _columnsLibrary.put("isFree", new TableInfo.Column("isFree", "INTEGER", true, 0, null, 1));
                _columnsLibrary.put("symbol", new TableInfo.Column("symbol", "TEXT", true, 0, null, 1));
                _columnsLibrary.put("Windows", new TableInfo.Column("Windows", "INTEGER", true, 0, null, 1));
                _columnsLibrary.put("Mac", new TableInfo.Column("Mac", "INTEGER", true, 0, null, 1));
                _columnsLibrary.put("Linux", new TableInfo.Column("Linux", "INTEGER", true, 0, null, 1));
                _columnsLibrary.put("price", new TableInfo.Column("price", "INTEGER", false, 0, null, 1));
                _columnsLibrary.put("addPosition", new TableInfo.Column("addPosition", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLibrary = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLibrary = new HashSet<TableInfo.Index>(0);
                // Builds the expected `library` description from the column map and the two empty
                // sets for foreign keys and indices.
                final TableInfo _infoLibrary = new TableInfo("library", _columnsLibrary, _foreignKeysLibrary, _indicesLibrary);
                final TableInfo _existingLibrary = TableInfo.read(_db, "library");
                // A mismatch here is reported only after `wishlist` has already matched.
                if (!_infoLibrary.equals(_existingLibrary)) {
                    return new RoomOpenHelper.ValidationResult(false, "library(io.dalnozo.gog.client.data.model.LibraryListingProductEntry).\n"
                            + " Expected:\n" + _infoLibrary + "\n"
                            + " Found:\n" + _existingLibrary);
                }
                // Both tables matched, so a null message accompanies the success result.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "f3cfeac7c8b5f40c164d7ce906783811", "27c35cffa28f5c2f7edd26880f500a4b");
        // The helper configuration carries the context, the database name and the RoomOpenHelper
        // callback from above. Create, upgrade and open events therefore reach the delegate.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory supplied in the configuration chooses the concrete helper implementation.
        // This class only passes it the configuration.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views here, so both maps are empty. The tracker therefore
        // observes only the two table names passed below.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "wishlist","library");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, before any database work starts.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so either both tables end up empty or, if a
            // statement throws, neither change is kept.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `wishlist`");
            _db.execSQL("DELETE FROM `library`");
            super.setTransactionSuccessful();
        } finally {
            // Ends the transaction even if a delete throws. Without setTransactionSuccessful
            // having run, that rolls the deletes back.
            super.endTransaction();
            // Forces a full WAL checkpoint so the deletions reach the main file before VACUUM. The
            // returned cursor is closed at once because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while a caller still holds
            // an outer one.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Double-checked lazy creation. The fast path returns the cached DAO without locking. Inside
     * the lock the null check is repeated, so two racing threads still share one WishlistDao_Impl.
     */
    @Override
    public WishlistDao getWishlistDao() {
        if (_wishlistDao != null) {
            return _wishlistDao;
        } else {
            // Locks on the database object itself, which getLibraryDao also uses, so the two
            // getters serialize their first creation.
            synchronized(this) {
                if(_wishlistDao == null) {
                    _wishlistDao = new WishlistDao_Impl(this);
                }
                return _wishlistDao;
            }
        }
    }

    /**
     * Same double-checked pattern as getWishlistDao, producing one LibraryDao_Impl per database
     * object.
     */
    @Override
    public LibraryDao getLibraryDao() {
        if (_libraryDao != null) {
            return _libraryDao;
        } else {
            synchronized(this) {
                if(_libraryDao == null) {
                    _libraryDao = new LibraryDao_Impl(this);
                }
                return _libraryDao;
            }
        }
    }
}
