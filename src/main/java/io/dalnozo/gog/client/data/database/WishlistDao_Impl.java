/*
 * Maps WishlistListingProductEntry objects to rows of the wishlist table and back, running every
 * WishlistDao operation as SQLite statements on one RoomDatabase. The constructor builds reusable
 * statement helpers: an insert-or-replace adapter, a delete-by-id adapter, an update adapter and a
 * shared single-id delete statement. Each write method wraps its work in a transaction that
 * commits only when setTransactionSuccessful runs before endTransaction. Reads either take one
 * column straight from a cursor or, for paged filtering, pass each row to the private cursor
 * converter, which finds columns by name and fills defaults for absent ones. The two list fields
 * pass through the shared Converters instance as strings in both directions.
 */
package io.dalnozo.gog.client.data.database;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.dalnozo.gog.client.data.model.WishlistListingProductEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The statement helpers are built once in the constructor and reused by every call on this
 * instance.
 */
public final class WishlistDao_Impl implements WishlistDao {
    /**
     * Database that every query, statement and transaction in this class runs against.
     */
    private final RoomDatabase __db;

    /**
     * Writes whole entries with INSERT OR REPLACE, so an entry whose key conflicts with an
     * existing row replaces that row instead of failing the insert.
     */
    private final EntityInsertionAdapter<WishlistListingProductEntry> __insertionAdapterOfWishlistListingProductEntry;

    /**
     * Turns the genres and supportedOperatingSystems lists into single string columns on write and
     * back into lists on read; the same instance serves insert, update and the cursor converter.
     */
    private final Converters __converters = new Converters();

    /**
     * Deletes by id only; every other field of the passed entry is ignored.
     */
    private final EntityDeletionOrUpdateAdapter<WishlistListingProductEntry> __deletionAdapterOfWishlistListingProductEntry;

    /**
     * Rewrites all 32 columns of the row whose id matches the entry's id; OR ABORT makes a
     * constraint violation abort the statement instead of replacing another row.
     */
    private final EntityDeletionOrUpdateAdapter<WishlistListingProductEntry> __updateAdapterOfWishlistListingProductEntry;

    /**
     * Single-id delete used by deleteItem; SharedSQLiteStatement hands out one compiled statement
     * that must be released after each use.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteItem;

    public WishlistDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The compiled insert is reused: for each entry, bind fills the placeholders and the
        // statement executes.
        this.__insertionAdapterOfWishlistListingProductEntry = new EntityInsertionAdapter<WishlistListingProductEntry>(__db) {
            @Override
            public String createQuery() {
                // The 32 placeholders are positional, so bind must fill index n with the n-th
                // column listed here. Adding a column means changing this list, the placeholder
                // count and every bind index together.
                return "INSERT OR REPLACE INTO `wishlist` (`id`,`title`,`image`,`url`,`supportUrl`,`forumUrl`,`rating`,`type`,`releaseDate`,`category`,`isComingSoon`,`isInDevelopment`,`isPriceVisible`,`isMovie`,`isGame`,`slug`,`genres`,`developer`,`publisher`,`supportedOperatingSystems`,`amount`,`baseAmount`,`finalAmount`,`isDiscounted`,`discountPercentage`,`isFree`,`symbol`,`Windows`,`Mac`,`Linux`,`price`,`addPosition`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                    WishlistListingProductEntry value) {
                // Nullable objects are bound as SQL NULL explicitly, because the Android SQLite
                // program rejects a null passed to bindString.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getImage() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getImage());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUrl());
                }
                if (value.getSupportUrl() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSupportUrl());
                }
                if (value.getForumUrl() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getForumUrl());
                }
                // rating is a nullable number, so NULL stays distinct from 0 here and is told
                // apart with isNull when read back.
                if (value.getRating() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getRating());
                }
                // type is a primitive int, so it is always bound and never NULL.
                stmt.bindLong(8, value.getType());
                if (value.getReleaseDate() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.getReleaseDate());
                }
                if (value.getCategory() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getCategory());
                }
                // SQLite has no boolean type, so booleans are stored as 1 or 0; the converter
                // reads any non-zero value back as true.
                final int _tmp;
                _tmp = value.isComingSoon() ? 1 : 0;
                stmt.bindLong(11, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isInDevelopment() ? 1 : 0;
                stmt.bindLong(12, _tmp_1);
                // isPriceVisible is a nullable Boolean and keeps three states: null binds NULL,
                // true binds 1 and false binds 0.
                final Integer _tmp_2;
                if (value.isPriceVisible() == null) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = value.isPriceVisible() ? 1 : 0;
                }
                if (_tmp_2 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, _tmp_2);
                }
                final int _tmp_3;
                _tmp_3 = value.isMovie() ? 1 : 0;
                stmt.bindLong(14, _tmp_3);
                final int _tmp_4;
                _tmp_4 = value.isGame() ? 1 : 0;
                stmt.bindLong(15, _tmp_4);
                if (value.getSlug() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getSlug());
                }
                // Genres are stored as the one string that Converters produces; a null result from
                // the converter is stored as NULL.
                final String _tmp_5 = __converters.fromStringList(value.getGenres());
                if (_tmp_5 == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, _tmp_5);
                }
                if (value.getDeveloper() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getDeveloper());
                }
                if (value.getPublisher() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getPublisher());
                }
                // The operating-system list takes the same converter path as genres.
                final String _tmp_6 = __converters.fromStringList(value.getSupportedOperatingSystems());
                if (_tmp_6 == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, _tmp_6);
                }
                if (value.getAmount() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getAmount());
                }
                if (value.getBaseAmount() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getBaseAmount());
                }
                if (value.getFinalAmount() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getFinalAmount());
                }
                final int _tmp_7;
                _tmp_7 = value.isDiscounted() ? 1 : 0;
                stmt.bindLong(24, _tmp_7);
                // discountPercentage is a primitive int and is bound as it is, with no NULL case.
                stmt.bindLong(25, value.getDiscountPercentage());
                final int _tmp_8;
                _tmp_8 = value.isFree() ? 1 : 0;
                stmt.bindLong(26, _tmp_8);
                if (value.getSymbol() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getSymbol());
                }
                // The Windows, Mac and Linux columns hold the platform flags as 1 or 0.
                final int _tmp_9;
                _tmp_9 = value.getWindows() ? 1 : 0;
                stmt.bindLong(28, _tmp_9);
                final int _tmp_10;
                _tmp_10 = value.getMac() ? 1 : 0;
                stmt.bindLong(29, _tmp_10);
                final int _tmp_11;
                _tmp_11 = value.getLinux() ? 1 : 0;
                stmt.bindLong(30, _tmp_11);
                if (value.getPrice() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindLong(31, value.getPrice());
                }
                // addPosition is the 32nd and last column and is always bound.
                stmt.bindLong(32, value.getAddPosition());
            }
        };
        this.__deletionAdapterOfWishlistListingProductEntry = new EntityDeletionOrUpdateAdapter<WishlistListingProductEntry>(__db) {
            @Override
            public String createQuery() {
                // Only the id identifies the row. An entry with a null id binds NULL, and id =
                // NULL is never true in SQL, so no row is deleted.
                return "DELETE FROM `wishlist` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                    WishlistListingProductEntry value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
            }
        };
        this.__updateAdapterOfWishlistListingProductEntry = new EntityDeletionOrUpdateAdapter<WishlistListingProductEntry>(__db) {
            @Override
            public String createQuery() {
                // The SET list uses indices 1 to 32 in the same order as the insert, and the WHERE
                // id is index 33. Because id is also in SET, the row found by the entry's id is
                // written back with that same id.
                return "UPDATE OR ABORT `wishlist` SET `id` = ?,`title` = ?,`image` = ?,`url` = ?,`supportUrl` = ?,`forumUrl` = ?,`rating` = ?,`type` = ?,`releaseDate` = ?,`category` = ?,`isComingSoon` = ?,`isInDevelopment` = ?,`isPriceVisible` = ?,`isMovie` = ?,`isGame` = ?,`slug` = ?,`genres` = ?,`developer` = ?,`publisher` = ?,`supportedOperatingSystems` = ?,`amount` = ?,`baseAmount` = ?,`finalAmount` = ?,`isDiscounted` = ?,`discountPercentage` = ?,`isFree` = ?,`symbol` = ?,`Windows` = ?,`Mac` = ?,`Linux` = ?,`price` = ?,`addPosition` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                    WishlistListingProductEntry value) {
                // Indices 1 to 32 repeat the insertion binding exactly, so insert and update write
                // identical column values for the same entry.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getImage() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getImage());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUrl());
                }
                if (value.getSupportUrl() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSupportUrl());
                }
                if (value.getForumUrl() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getForumUrl());
                }
                if (value.getRating() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getRating());
                }
                stmt.bindLong(8, value.getType());
                if (value.getReleaseDate() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.getReleaseDate());
                }
                if (value.getCategory() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getCategory());
                }
                final int _tmp;
                _tmp = value.isComingSoon() ? 1 : 0;
                stmt.bindLong(11, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isInDevelopment() ? 1 : 0;
                stmt.bindLong(12, _tmp_1);
                final Integer _tmp_2;
                if (value.isPriceVisible() == null) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = value.isPriceVisible() ? 1 : 0;
                }
                if (_tmp_2 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, _tmp_2);
                }
                final int _tmp_3;
                _tmp_3 = value.isMovie() ? 1 : 0;
                stmt.bindLong(14, _tmp_3);
                final int _tmp_4;
                _tmp_4 = value.isGame() ? 1 : 0;
                stmt.bindLong(15, _tmp_4);
                if (value.getSlug() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getSlug());
                }
                final String _tmp_5 = __converters.fromStringList(value.getGenres());
                if (_tmp_5 == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, _tmp_5);
                }
                if (value.getDeveloper() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getDeveloper());
                }
                if (value.getPublisher() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getPublisher());
                }
                final String _tmp_6 = __converters.fromStringList(value.getSupportedOperatingSystems());
                if (_tmp_6 == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, _tmp_6);
                }
                if (value.getAmount() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getAmount());
                }
                if (value.getBaseAmount() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getBaseAmount());
                }
                if (value.getFinalAmount() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getFinalAmount());
                }
                final int _tmp_7;
                _tmp_7 = value.isDiscounted() ? 1 : 0;
                stmt.bindLong(24, _tmp_7);
                stmt.bindLong(25, value.getDiscountPercentage());
                final int _tmp_8;
                _tmp_8 = value.isFree() ? 1 : 0;
                stmt.bindLong(26, _tmp_8);
                if (value.getSymbol() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getSymbol());
                }
                final int _tmp_9;
                _tmp_9 = value.getWindows() ? 1 : 0;
                stmt.bindLong(28, _tmp_9);
                final int _tmp_10;
                _tmp_10 = value.getMac() ? 1 : 0;
                stmt.bindLong(29, _tmp_10);
                final int _tmp_11;
                _tmp_11 = value.getLinux() ? 1 : 0;
                stmt.bindLong(30, _tmp_11);
                if (value.getPrice() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindLong(31, value.getPrice());
                }
                stmt.bindLong(32, value.getAddPosition());
                // Index 33 fills the WHERE clause. A null id matches no row, so the update then
                // changes nothing.
                if (value.getId() == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, value.getId());
                }
            }
        };
        // The query has one parameter, which deleteItem binds right before each execution.
        this.__preparedStmtOfDeleteItem = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM wishlist where id = (?)";
                return _query;
            }
        };
    }

    /**
     * Writes all entries in one transaction, so either every entry is stored or, if any insert
     * throws, none are.
     */
    @Override
    public void insertItems(WishlistListingProductEntry... entries) {
        // Room rejects this blocking call when it is made inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter runs its statement once per entry; an empty array commits an empty
            // transaction.
            __insertionAdapterOfWishlistListingProductEntry.insert(entries);
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran. When insert throws,
            // that call is skipped and the whole batch rolls back.
            __db.endTransaction();
        }
    }

    /**
     * Same as the array overload, taking a list.
     */
    @Override
    public void insertItems(List<? extends WishlistListingProductEntry> entries) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfWishlistListingProductEntry.insert(entries);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes each entry's row by id in one transaction. Entries whose ids are not in the table
     * are skipped silently, because their DELETE affects zero rows.
     */
    @Override
    public void deleteItems(WishlistListingProductEntry... entries) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handleMultiple binds the id and runs the delete once per entry.
            __deletionAdapterOfWishlistListingProductEntry.handleMultiple(entries);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Overwrites the rows of all given entries in one transaction. An entry whose id has no row
     * leaves the table unchanged, and a constraint failure on any entry rolls back every update in
     * the call.
     */
    @Override
    public void updateItems(WishlistListingProductEntry... entries) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfWishlistListingProductEntry.handleMultiple(entries);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes the single row with the given id; a null id binds NULL, which matches no row.
     */
    @Override
    public void deleteItem(String id) {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired before binding and released in finally after the
        // transaction ends, so a failing delete still returns it for the next caller.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteItem.acquire();
        int _argIndex = 1;
        if (id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, id);
        }
        // The transaction commits only if executeUpdateDelete returns normally.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteItem.release(_stmt);
        }
    }

    /**
     * Returns every id in the order the cursor yields them, which SQL leaves unspecified without
     * ORDER BY. An empty table gives an empty list.
     */
    @Override
    public List<String> getAllIds() {
        final String _sql = "SELECT id FROM wishlist";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // false asks DBUtil not to copy the cursor into memory, and null means the query has no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // getCount sizes the list to the number of rows up front.
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                // Column 0 is the only selected column; a NULL id comes back as a null element.
                _item = _cursor.getString(0);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled RoomSQLiteQuery released in finally, so both are
            // returned even when reading fails.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getRowCount() {
        // COUNT(id) counts only rows whose id is not NULL.
        final String _sql = "SELECT COUNT(id) FROM wishlist";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // An aggregate query returns one row, so the 0 fallback only covers an empty cursor.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Keeps only the rows whose id is in the set and deletes the rest. The SQL is built on each
     * call with one placeholder per element: for three ids it becomes DELETE FROM wishlist where
     * id not in (?,?,?), with the ids bound to 1, 2 and 3 in the set's iteration order.
     */
    @Override
    public void deleteItemsNotIn(Set<String> ids) {
        __db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM wishlist where id not in (");
        // With an empty set the list becomes (), which SQLite accepts. NOT IN an empty list is
        // true for every row, so the whole table is cleared.
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The statement is compiled and bound before the transaction begins; binding order must
        // match placeholder order, which is why the index advances once per element.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : ids) {
            // A null element binds NULL. Under SQL rules, id NOT IN a list holding NULL is never
            // true, so such a set deletes no rows at all.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes every row whose id is in the set, building the SQL the same way as deleteItemsNotIn.
     * An empty set gives in (), which matches no row, and ids absent from the table are ignored.
     */
    @Override
    public void deleteItems(Set<String> ids) {
        __db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM wishlist where id in (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : ids) {
            // A null element binds NULL, which never equals an id, so that element deletes
            // nothing.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Wraps a query built by the caller in a paging factory. Each create call makes a new
     * LimitOffsetDataSource, which loads the query page by page with LIMIT and OFFSET.
     */
    @Override
    public DataSource.Factory<Integer, WishlistListingProductEntry> filter(
            final SupportSQLiteQuery _internalQuery) {
        return new DataSource.Factory<Integer, WishlistListingProductEntry>() {
            @Override
            public LimitOffsetDataSource<WishlistListingProductEntry> create() {
                // false means page loads run without a surrounding transaction. Naming wishlist
                // makes the source invalidate when that table changes, so the pager reloads.
                return new LimitOffsetDataSource<WishlistListingProductEntry>(__db, _internalQuery, false, "wishlist") {
                    @Override
                    protected List<WishlistListingProductEntry> convertRows(Cursor cursor) {
                      // Each page's cursor holds only that page's rows, and each row is mapped
                      // through the column-name converter.
                      final List<WishlistListingProductEntry> _result = new ArrayList<WishlistListingProductEntry>(cursor.getCount());
                      while(cursor.moveToNext()) {
                        final WishlistListingProductEntry _item;
                        _item = __entityCursorConverter_ioDalnozoGogClientDataModelWishlistListingProductEntry(cursor);
                        _result.add(_item);
                      }
                      return _result;
                    }
                };
            }
        };
    }

    /**
     * Builds an entry from the cursor's current row by finding each column by name, so a query
     * that selects only some columns still works. A missing column (index -1) gives null for
     * object fields, false for booleans and 0 for ints. For example, a query selecting only id and
     * title yields type 0, isGame false and price null.
     */
    private WishlistListingProductEntry __entityCursorConverter_ioDalnozoGogClientDataModelWishlistListingProductEntry(
            Cursor cursor) {
        // Column indices are looked up again on every call, so once per row.
        final int _cursorIndexOfId = cursor.getColumnIndex("id");
        final int _cursorIndexOfTitle = cursor.getColumnIndex("title");
        final int _cursorIndexOfImage = cursor.getColumnIndex("image");
        final int _cursorIndexOfUrl = cursor.getColumnIndex("url");
        final int _cursorIndexOfSupportUrl = cursor.getColumnIndex("supportUrl");
        final int _cursorIndexOfForumUrl = cursor.getColumnIndex("forumUrl");
        final int _cursorIndexOfRating = cursor.getColumnIndex("rating");
        final int _cursorIndexOfType = cursor.getColumnIndex("type");
        final int _cursorIndexOfReleaseDate = cursor.getColumnIndex("releaseDate");
        final int _cursorIndexOfCategory = cursor.getColumnIndex("category");
        final int _cursorIndexOfIsComingSoon = cursor.getColumnIndex("isComingSoon");
        final int _cursorIndexOfIsInDevelopment = cursor.getColumnIndex("isInDevelopment");
        final int _cursorIndexOfIsPriceVisible = cursor.getColumnIndex("isPriceVisible");
        final int _cursorIndexOfIsMovie = cursor.getColumnIndex("isMovie");
        final int _cursorIndexOfIsGame = cursor.getColumnIndex("isGame");
        final int _cursorIndexOfSlug = cursor.getColumnIndex("slug");
        final int _cursorIndexOfGenres = cursor.getColumnIndex("genres");
        final int _cursorIndexOfDeveloper = cursor.getColumnIndex("developer");
        final int _cursorIndexOfPublisher = cursor.getColumnIndex("publisher");
        final int _cursorIndexOfSupportedOperatingSystems = cursor.getColumnIndex("supportedOperatingSystems");
        final int _cursorIndexOfAmount = cursor.getColumnIndex("amount");
        final int _cursorIndexOfBaseAmount = cursor.getColumnIndex("baseAmount");
        final int _cursorIndexOfFinalAmount = cursor.getColumnIndex("finalAmount");
        final int _cursorIndexOfIsDiscounted = cursor.getColumnIndex("isDiscounted");
        final int _cursorIndexOfDiscountPercentage = cursor.getColumnIndex("discountPercentage");
        final int _cursorIndexOfIsFree = cursor.getColumnIndex("isFree");
        final int _cursorIndexOfSymbol = cursor.getColumnIndex("symbol");
        final int _cursorIndexOfWindows = cursor.getColumnIndex("Windows");
        final int _cursorIndexOfMac = cursor.getColumnIndex("Mac");
        final int _cursorIndexOfLinux = cursor.getColumnIndex("Linux");
        final int _cursorIndexOfPrice = cursor.getColumnIndex("price");
        final int _cursorIndexOfAddPosition = cursor.getColumnIndex("addPosition");
        final java.lang.String _tmpId;
        if (_cursorIndexOfId == -1) {
            _tmpId = null;
        } else {
            _tmpId = cursor.getString(_cursorIndexOfId);
        }
        final java.lang.String _tmpTitle;
        if (_cursorIndexOfTitle == -1) {
            _tmpTitle = null;
        } else {
            _tmpTitle = cursor.getString(_cursorIndexOfTitle);
        }
        final java.lang.String _tmpImage;
        if (_cursorIndexOfImage == -1) {
            _tmpImage = null;
        } else {
            _tmpImage = cursor.getString(_cursorIndexOfImage);
        }
        final java.lang.String _tmpUrl;
        if (_cursorIndexOfUrl == -1) {
            _tmpUrl = null;
        } else {
            _tmpUrl = cursor.getString(_cursorIndexOfUrl);
        }
        final java.lang.String _tmpSupportUrl;
        if (_cursorIndexOfSupportUrl == -1) {
            _tmpSupportUrl = null;
        } else {
            _tmpSupportUrl = cursor.getString(_cursorIndexOfSupportUrl);
        }
        final java.lang.String _tmpForumUrl;
        if (_cursorIndexOfForumUrl == -1) {
            _tmpForumUrl = null;
        } else {
            _tmpForumUrl = cursor.getString(_cursorIndexOfForumUrl);
        }
        // Nullable numbers check isNull first, so a stored NULL stays null instead of being read
        // as a number.
        final java.lang.Integer _tmpRating;
        if (_cursorIndexOfRating == -1) {
            _tmpRating = null;
        } else {
            if (cursor.isNull(_cursorIndexOfRating)) {
                _tmpRating = null;
            } else {
                _tmpRating = cursor.getInt(_cursorIndexOfRating);
            }
        }
        final int _tmpType;
        if (_cursorIndexOfType == -1) {
            _tmpType = 0;
        } else {
            _tmpType = cursor.getInt(_cursorIndexOfType);
        }
        final java.lang.Long _tmpReleaseDate;
        if (_cursorIndexOfReleaseDate == -1) {
            _tmpReleaseDate = null;
        } else {
            if (cursor.isNull(_cursorIndexOfReleaseDate)) {
                _tmpReleaseDate = null;
            } else {
                _tmpReleaseDate = cursor.getLong(_cursorIndexOfReleaseDate);
            }
        }
        final java.lang.String _tmpCategory;
        if (_cursorIndexOfCategory == -1) {
            _tmpCategory = null;
        } else {
            _tmpCategory = cursor.getString(_cursorIndexOfCategory);
        }
        // Boolean columns map 0 to false and any other integer to true, matching the 1 or 0 the
        // bind methods write.
        final boolean _tmpIsComingSoon;
        if (_cursorIndexOfIsComingSoon == -1) {
            _tmpIsComingSoon = false;
        } else {
            final int _tmp;
            _tmp = cursor.getInt(_cursorIndexOfIsComingSoon);
            _tmpIsComingSoon = _tmp != 0;
        }
        final boolean _tmpIsInDevelopment;
        if (_cursorIndexOfIsInDevelopment == -1) {
            _tmpIsInDevelopment = false;
        } else {
            final int _tmp_1;
            _tmp_1 = cursor.getInt(_cursorIndexOfIsInDevelopment);
            _tmpIsInDevelopment = _tmp_1 != 0;
        }
        // isPriceVisible restores all three states: NULL becomes null, 0 becomes false, and any
        // other value, such as 1, becomes true.
        final java.lang.Boolean _tmpIsPriceVisible;
        if (_cursorIndexOfIsPriceVisible == -1) {
            _tmpIsPriceVisible = null;
        } else {
            final java.lang.Integer _tmp_2;
            if (cursor.isNull(_cursorIndexOfIsPriceVisible)) {
                _tmp_2 = null;
            } else {
                _tmp_2 = cursor.getInt(_cursorIndexOfIsPriceVisible);
            }
            _tmpIsPriceVisible = _tmp_2 == null ? null : _tmp_2 != 0;
        }
        final boolean _tmpIsMovie;
        if (_cursorIndexOfIsMovie == -1) {
            _tmpIsMovie = false;
        } else {
            final int _tmp_3;
            _tmp_3 = cursor.getInt(_cursorIndexOfIsMovie);
            _tmpIsMovie = _tmp_3 != 0;
        }
        final boolean _tmpIsGame;
        if (_cursorIndexOfIsGame == -1) {
            _tmpIsGame = false;
        } else {
            final int _tmp_4;
            _tmp_4 = cursor.getInt(_cursorIndexOfIsGame);
            _tmpIsGame = _tmp_4 != 0;
        }
        final java.lang.String _tmpSlug;
        if (_cursorIndexOfSlug == -1) {
            _tmpSlug = null;
        } else {
            _tmpSlug = cursor.getString(_cursorIndexOfSlug);
        }
        // The stored string goes to Converters.toStringList even when the column holds NULL, so
        // that converter decides what a null string becomes.
        final java.util.List<java.lang.String> _tmpGenres;
        if (_cursorIndexOfGenres == -1) {
            _tmpGenres = null;
        } else {
            final java.lang.String _tmp_5;
            _tmp_5 = cursor.getString(_cursorIndexOfGenres);
            _tmpGenres = __converters.toStringList(_tmp_5);
        }
        final java.lang.String _tmpDeveloper;
        if (_cursorIndexOfDeveloper == -1) {
            _tmpDeveloper = null;
        } else {
            _tmpDeveloper = cursor.getString(_cursorIndexOfDeveloper);
        }
        final java.lang.String _tmpPublisher;
        if (_cursorIndexOfPublisher == -1) {
            _tmpPublisher = null;
        } else {
            _tmpPublisher = cursor.getString(_cursorIndexOfPublisher);
        }
        // Same converter path as genres, for the operating-system list.
        final java.util.List<java.lang.String> _tmpSupportedOperatingSystems;
        if (_cursorIndexOfSupportedOperatingSystems == -1) {
            _tmpSupportedOperatingSystems = null;
        } else {
            final java.lang.String _tmp_6;
            _tmp_6 = cursor.getString(_cursorIndexOfSupportedOperatingSystems);
            _tmpSupportedOperatingSystems = __converters.toStringList(_tmp_6);
        }
        final java.lang.String _tmpAmount;
        if (_cursorIndexOfAmount == -1) {
            _tmpAmount = null;
        } else {
            _tmpAmount = cursor.getString(_cursorIndexOfAmount);
        }
        final java.lang.String _tmpBaseAmount;
        if (_cursorIndexOfBaseAmount == -1) {
            _tmpBaseAmount = null;
        } else {
            _tmpBaseAmount = cursor.getString(_cursorIndexOfBaseAmount);
        }
        final java.lang.String _tmpFinalAmount;
        if (_cursorIndexOfFinalAmount == -1) {
            _tmpFinalAmount = null;
        } else {
            _tmpFinalAmount = cursor.getString(_cursorIndexOfFinalAmount);
        }
        final boolean _tmpIsDiscounted;
        if (_cursorIndexOfIsDiscounted == -1) {
            _tmpIsDiscounted = false;
        } else {
            final int _tmp_7;
            _tmp_7 = cursor.getInt(_cursorIndexOfIsDiscounted);
            _tmpIsDiscounted = _tmp_7 != 0;
        }
        final int _tmpDiscountPercentage;
        if (_cursorIndexOfDiscountPercentage == -1) {
            _tmpDiscountPercentage = 0;
        } else {
            _tmpDiscountPercentage = cursor.getInt(_cursorIndexOfDiscountPercentage);
        }
        final boolean _tmpIsFree;
        if (_cursorIndexOfIsFree == -1) {
            _tmpIsFree = false;
        } else {
            final int _tmp_8;
            _tmp_8 = cursor.getInt(_cursorIndexOfIsFree);
            _tmpIsFree = _tmp_8 != 0;
        }
        final java.lang.String _tmpSymbol;
        if (_cursorIndexOfSymbol == -1) {
            _tmpSymbol = null;
        } else {
            _tmpSymbol = cursor.getString(_cursorIndexOfSymbol);
        }
        final boolean _tmpWindows;
        if (_cursorIndexOfWindows == -1) {
            _tmpWindows = false;
        } else {
            final int _tmp_9;
            _tmp_9 = cursor.getInt(_cursorIndexOfWindows);
            _tmpWindows = _tmp_9 != 0;
        }
        final boolean _tmpMac;
        if (_cursorIndexOfMac == -1) {
            _tmpMac = false;
        } else {
            final int _tmp_10;
            _tmp_10 = cursor.getInt(_cursorIndexOfMac);
            _tmpMac = _tmp_10 != 0;
        }
        final boolean _tmpLinux;
        if (_cursorIndexOfLinux == -1) {
            _tmpLinux = false;
        } else {
            final int _tmp_11;
            _tmp_11 = cursor.getInt(_cursorIndexOfLinux);
            _tmpLinux = _tmp_11 != 0;
        }
        final java.lang.Integer _tmpPrice;
        if (_cursorIndexOfPrice == -1) {
            _tmpPrice = null;
        } else {
            if (cursor.isNull(_cursorIndexOfPrice)) {
                _tmpPrice = null;
            } else {
                _tmpPrice = cursor.getInt(_cursorIndexOfPrice);
            }
        }
        // addPosition falls back to 0 when the query does not select it.
        final int _tmpAddPosition;
        if (_cursorIndexOfAddPosition == -1) {
            _tmpAddPosition = 0;
        } else {
            _tmpAddPosition = cursor.getInt(_cursorIndexOfAddPosition);
        }
        // Arguments follow the entity constructor's parameter order, which here matches the
        // table's column order.
        return new WishlistListingProductEntry(_tmpId,_tmpTitle,_tmpImage,_tmpUrl,_tmpSupportUrl,_tmpForumUrl,_tmpRating,_tmpType,_tmpReleaseDate,_tmpCategory,_tmpIsComingSoon,_tmpIsInDevelopment,_tmpIsPriceVisible,_tmpIsMovie,_tmpIsGame,_tmpSlug,_tmpGenres,_tmpDeveloper,_tmpPublisher,_tmpSupportedOperatingSystems,_tmpAmount,_tmpBaseAmount,_tmpFinalAmount,_tmpIsDiscounted,_tmpDiscountPercentage,_tmpIsFree,_tmpSymbol,_tmpWindows,_tmpMac,_tmpLinux,_tmpPrice,_tmpAddPosition);
    }
}
