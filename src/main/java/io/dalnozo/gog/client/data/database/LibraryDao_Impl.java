/*
 * Stores and reads LibraryListingProductEntry rows in the SQLite table library through Room. The
 * constructor builds reusable statements once: an insert-or-replace writer and an update writer
 * that bind every field in one fixed column order, plus two delete-by-id writers. Each write
 * method runs its statement inside a database transaction that is marked successful only after the
 * statement finishes, so a failure part-way rolls back the whole call. Reads either run fixed
 * queries through DBUtil or, in filter, hand a caller-built query to a paging data source that
 * rebuilds each cursor row into an entry with the converter at the end of the file.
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

import io.dalnozo.gog.client.data.model.LibraryListingProductEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Holds one statement holder per kind of write; each compiles its SQL on first use and is reused
 * on later calls, and all of them run against the single RoomDatabase passed to the constructor.
 */
@SuppressWarnings("unchecked")
public final class LibraryDao_Impl implements LibraryDao {
  /**
   * Database that every adapter, query and transaction in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole entries; because the SQL is INSERT OR REPLACE, a new row that breaks a uniqueness
   * constraint replaces the existing row instead of failing the insert.
   */
  private final EntityInsertionAdapter<LibraryListingProductEntry> __insertionAdapterOfLibraryListingProductEntry;

  /**
   * Turns the genres and supported-operating-systems lists into one string column and back; the
   * insert, update and cursor paths all go through this one instance, so writes and reads use the
   * same encoding.
   */
  private final Converters __converters = new Converters();

  /**
   * Deletes the row whose id equals the id of each entry passed; no other field of the entry is
   * read.
   */
  private final EntityDeletionOrUpdateAdapter<LibraryListingProductEntry> __deletionAdapterOfLibraryListingProductEntry;

  /**
   * Rewrites every column of the row whose id equals the entry's id; a row with no matching id is
   * left as it is and nothing is inserted.
   */
  private final EntityDeletionOrUpdateAdapter<LibraryListingProductEntry> __updateAdapterOfLibraryListingProductEntry;

  /**
   * Single-id delete used by deleteItem; it is acquired and released around each call so its
   * compiled statement can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteItem;

  /**
   * Builds the anonymous adapters up front; none of them touches the database until a write method
   * first uses it.
   */
  public LibraryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLibraryListingProductEntry = new EntityInsertionAdapter<LibraryListingProductEntry>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the placeholder numbers used in bind below: id is 1, title is 2,
        // and so on up to addPosition at 32, so adding or moving a column means renumbering every
        // bind call after it.
        return "INSERT OR REPLACE INTO `library` (`id`,`title`,`image`,`url`,`supportUrl`,`forumUrl`,`rating`,`type`,`releaseDate`,`category`,`isComingSoon`,`isInDevelopment`,`isPriceVisible`,`isMovie`,`isGame`,`slug`,`genres`,`developer`,`publisher`,`supportedOperatingSystems`,`amount`,`baseAmount`,`finalAmount`,`isDiscounted`,`discountPercentage`,`isFree`,`symbol`,`Windows`,`Mac`,`Linux`,`price`,`addPosition`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LibraryListingProductEntry value) {
        // Nullable strings bind as SQL NULL when absent, so a null title is stored as NULL, not as
        // an empty string.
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
        // Rating is a nullable integer: null is stored as NULL, any other value as a long, for
        // example 4 binds as 4.
        if (value.getRating() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getRating());
        }
        // Type is a primitive int, so it is always bound and never NULL.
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
        // Booleans are stored as integers, true as 1 and false as 0.
        final int _tmp;
        _tmp = value.isComingSoon() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isInDevelopment() ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        // isPriceVisible has three states: true binds 1, false binds 0, and null binds NULL, so
        // the unknown case survives a round trip.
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
        // The genre list is collapsed to a single string by the shared converter; if the converter
        // returns null the column is written as NULL.
        final String _tmp_5;
        _tmp_5 = __converters.fromStringList(value.getGenres());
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
        final String _tmp_6;
        _tmp_6 = __converters.fromStringList(value.getSupportedOperatingSystems());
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
        // discountPercentage is a primitive int and is always written, 0 included.
        stmt.bindLong(25, value.getDiscountPercentage());
        final int _tmp_8;
        _tmp_8 = value.isFree() ? 1 : 0;
        stmt.bindLong(26, _tmp_8);
        if (value.getSymbol() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getSymbol());
        }
        // The three platform flags use the same 1/0 encoding as the other booleans.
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
        // addPosition is a primitive and is always bound, so a row written without an explicit
        // position stores whatever the entry holds, often 0.
        stmt.bindLong(32, value.getAddPosition());
      }
    };
    this.__deletionAdapterOfLibraryListingProductEntry = new EntityDeletionOrUpdateAdapter<LibraryListingProductEntry>(__db) {
      @Override
      public String createQuery() {
        // Only the id placeholder is bound, so entries that differ only in other fields delete the
        // same row.
        return "DELETE FROM `library` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LibraryListingProductEntry value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfLibraryListingProductEntry = new EntityDeletionOrUpdateAdapter<LibraryListingProductEntry>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 32 set the columns in the same order as the insert, and placeholder 33
        // is the id in the WHERE clause; OR ABORT makes a constraint violation fail the statement
        // and throw.
        return "UPDATE OR ABORT `library` SET `id` = ?,`title` = ?,`image` = ?,`url` = ?,`supportUrl` = ?,`forumUrl` = ?,`rating` = ?,`type` = ?,`releaseDate` = ?,`category` = ?,`isComingSoon` = ?,`isInDevelopment` = ?,`isPriceVisible` = ?,`isMovie` = ?,`isGame` = ?,`slug` = ?,`genres` = ?,`developer` = ?,`publisher` = ?,`supportedOperatingSystems` = ?,`amount` = ?,`baseAmount` = ?,`finalAmount` = ?,`isDiscounted` = ?,`discountPercentage` = ?,`isFree` = ?,`symbol` = ?,`Windows` = ?,`Mac` = ?,`Linux` = ?,`price` = ?,`addPosition` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LibraryListingProductEntry value) {
        // Positions 1 to 32 are bound exactly as in the insert adapter, so the two bind bodies
        // must be kept in step.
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
        final String _tmp_5;
        _tmp_5 = __converters.fromStringList(value.getGenres());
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
        final String _tmp_6;
        _tmp_6 = __converters.fromStringList(value.getSupportedOperatingSystems());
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
        // The id is bound a second time for the WHERE clause; since position 1 sets id to the same
        // value, an update never changes a row's id.
        if (value.getId() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A single bound id; binding NULL here matches no row, because id = NULL is never true in
        // SQL.
        final String _query = "DELETE FROM library where id = (?)";
        return _query;
      }
    };
  }

  /**
   * Inserts all entries as one transaction: if any row fails, endTransaction runs without the
   * success mark and every row written earlier in the call is rolled back.
   */
  @Override
  public void insertItems(LibraryListingProductEntry... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLibraryListingProductEntry.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same all-or-nothing insert as the varargs form, taking a list; an empty list writes nothing
   * and still commits.
   */
  @Override
  public void insertItems(List<? extends LibraryListingProductEntry> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLibraryListingProductEntry.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes each entry by id inside one transaction; entries whose id matches no row are skipped
   * without error, and the count of deleted rows is discarded.
   */
  @Override
  public void deleteItems(LibraryListingProductEntry... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfLibraryListingProductEntry.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates each entry by id inside one transaction; an OR ABORT failure on any entry throws and
   * rolls back the updates already made in the call.
   */
  @Override
  public void updateItems(LibraryListingProductEntry... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfLibraryListingProductEntry.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes at most the row with this id, reusing the shared prepared statement.
   */
  @Override
  public void deleteItem(String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteItem.acquire();
    // A null id binds NULL, which matches no row, so the call deletes nothing.
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, id);
    }
    // The id is bound before the transaction starts; only the execution itself is inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release runs in finally so the shared statement is returned even when the delete throws,
      // letting later calls acquire it again.
      __preparedStmtOfDeleteItem.release(_stmt);
    }
  }

  /**
   * Returns the id of every row in table order as SQLite yields it; an empty table gives an empty
   * list, never null.
   */
  @Override
  public List<String> getAllIds() {
    final String _sql = "SELECT id FROM library";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The cursor's row count is used only to size the list up front.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // The query selects a single column, so index 0 is always id; a row with a NULL id adds
        // null to the list.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * COUNT(id) counts only rows whose id is not NULL, so it can be lower than the number of rows in
   * the table.
   */
  @Override
  public int getRowCount() {
    final String _sql = "SELECT COUNT(id) FROM library";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate query returns one row even for an empty table, so this normally reads 0 from
      // the cursor; the else branch also yields 0 if no row comes back.
      if(_cursor.moveToFirst()) {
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
   * Deletes every row whose id is not in the given set, keeping only the listed ids.
   */
  @Override
  public void deleteItemsNotIn(Set<String> ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM library where id not in (");
    final int _inputSize = ids.size();
    // One placeholder is written per element, so a set of three ids gives "id not in (?,?,?)"; an
    // empty set gives "not in ()", which SQLite treats as true for every row, so the whole table
    // is deleted.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Binding follows the set's iteration order, which is fine because order inside NOT IN does
    // not matter; a null element makes the test NULL for every id not otherwise listed, so those
    // rows are kept.
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // SQLite limits how many parameters one statement may take, so a very large set can fail when
    // the statement is compiled above, before any transaction begins.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every row whose id is in the given set; ids that match no row are ignored.
   */
  @Override
  public void deleteItems(Set<String> ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM library where id in (");
    final int _inputSize = ids.size();
    // Placeholders are added one per element as in deleteItemsNotIn; an empty set yields "id in
    // ()", which matches nothing, so no row is deleted.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : ids) {
      // A null element binds NULL, which never equals any id, so it deletes nothing by itself.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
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
   * Wraps an arbitrary caller-built query in a paging factory; the query must read from library
   * and return its columns by name for the converter to fill entries.
   */
  @Override
  public DataSource.Factory<Integer, LibraryListingProductEntry> filter(final SupportSQLiteQuery query) {
    return new DataSource.Factory<Integer, LibraryListingProductEntry>() {
      @Override
      public LimitOffsetDataSource<LibraryListingProductEntry> create() {
        // LimitOffsetDataSource runs the query wrapped with LIMIT and OFFSET for each page and a
        // COUNT over it for the total, and watches the library table so any write through this
        // class invalidates the current source.
        return new LimitOffsetDataSource<LibraryListingProductEntry>(__db, query, false, "library") {
          @Override
          protected List<LibraryListingProductEntry> convertRows(Cursor cursor) {
            // Each cursor row of a page becomes one entry; the cursor is already limited to the
            // page, so this loop reads it to the end.
            final List<LibraryListingProductEntry> _result = new ArrayList<LibraryListingProductEntry>(cursor.getCount());
            while(cursor.moveToNext()) {
              _result.add(__entityCursorConverter_ioDalnozoGogClientDataModelLibraryListingProductEntry(cursor));
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Builds an entry from the cursor's current row, locating columns by name, so any query shape
   * works as long as its column names match.
   */
  private LibraryListingProductEntry __entityCursorConverter_ioDalnozoGogClientDataModelLibraryListingProductEntry(
      Cursor cursor) {
    final String _cursorIndexOfId = "id";
    // getColumnIndex gives -1 for a column the query did not select, and every field below checks
    // for -1 before reading.
    final int _columnIndexOfId = cursor.getColumnIndex(_cursorIndexOfId);
    final String _cursorIndexOfTitle = "title";
    final int _columnIndexOfTitle = cursor.getColumnIndex(_cursorIndexOfTitle);
    final String _cursorIndexOfImage = "image";
    final int _columnIndexOfImage = cursor.getColumnIndex(_cursorIndexOfImage);
    final String _cursorIndexOfUrl = "url";
    final int _columnIndexOfUrl = cursor.getColumnIndex(_cursorIndexOfUrl);
    final String _cursorIndexOfSupportUrl = "supportUrl";
    final int _columnIndexOfSupportUrl = cursor.getColumnIndex(_cursorIndexOfSupportUrl);
    final String _cursorIndexOfForumUrl = "forumUrl";
    final int _columnIndexOfForumUrl = cursor.getColumnIndex(_cursorIndexOfForumUrl);
    final String _cursorIndexOfRating = "rating";
    final int _columnIndexOfRating = cursor.getColumnIndex(_cursorIndexOfRating);
    final String _cursorIndexOfType = "type";
    final int _columnIndexOfType = cursor.getColumnIndex(_cursorIndexOfType);
    final String _cursorIndexOfReleaseDate = "releaseDate";
    final int _columnIndexOfReleaseDate = cursor.getColumnIndex(_cursorIndexOfReleaseDate);
    final String _cursorIndexOfCategory = "category";
    final int _columnIndexOfCategory = cursor.getColumnIndex(_cursorIndexOfCategory);
    final String _cursorIndexOfComingSoon = "isComingSoon";
    final int _columnIndexOfComingSoon = cursor.getColumnIndex(_cursorIndexOfComingSoon);
    final String _cursorIndexOfInDevelopment = "isInDevelopment";
    final int _columnIndexOfInDevelopment = cursor.getColumnIndex(_cursorIndexOfInDevelopment);
    final String _cursorIndexOfPriceVisible = "isPriceVisible";
    final int _columnIndexOfPriceVisible = cursor.getColumnIndex(_cursorIndexOfPriceVisible);
    final String _cursorIndexOfMovie = "isMovie";
    final int _columnIndexOfMovie = cursor.getColumnIndex(_cursorIndexOfMovie);
    final String _cursorIndexOfGame = "isGame";
    final int _columnIndexOfGame = cursor.getColumnIndex(_cursorIndexOfGame);
    final String _cursorIndexOfSlug = "slug";
    final int _columnIndexOfSlug = cursor.getColumnIndex(_cursorIndexOfSlug);
    final String _cursorIndexOfGenres = "genres";
    final int _columnIndexOfGenres = cursor.getColumnIndex(_cursorIndexOfGenres);
    final String _cursorIndexOfDeveloper = "developer";
    final int _columnIndexOfDeveloper = cursor.getColumnIndex(_cursorIndexOfDeveloper);
    final String _cursorIndexOfPublisher = "publisher";
    final int _columnIndexOfPublisher = cursor.getColumnIndex(_cursorIndexOfPublisher);
    final String _cursorIndexOfSupportedOperatingSystems = "supportedOperatingSystems";
    final int _columnIndexOfSupportedOperatingSystems = cursor.getColumnIndex(_cursorIndexOfSupportedOperatingSystems);
    final String _cursorIndexOfAmount = "amount";
    final int _columnIndexOfAmount = cursor.getColumnIndex(_cursorIndexOfAmount);
    final String _cursorIndexOfBaseAmount = "baseAmount";
    final int _columnIndexOfBaseAmount = cursor.getColumnIndex(_cursorIndexOfBaseAmount);
    final String _cursorIndexOfFinalAmount = "finalAmount";
    final int _columnIndexOfFinalAmount = cursor.getColumnIndex(_cursorIndexOfFinalAmount);
    final String _cursorIndexOfDiscounted = "isDiscounted";
    final int _columnIndexOfDiscounted = cursor.getColumnIndex(_cursorIndexOfDiscounted);
    final String _cursorIndexOfDiscountPercentage = "discountPercentage";
    final int _columnIndexOfDiscountPercentage = cursor.getColumnIndex(_cursorIndexOfDiscountPercentage);
    final String _cursorIndexOfFree = "isFree";
    final int _columnIndexOfFree = cursor.getColumnIndex(_cursorIndexOfFree);
    final String _cursorIndexOfSymbol = "symbol";
    final int _columnIndexOfSymbol = cursor.getColumnIndex(_cursorIndexOfSymbol);
    final String _cursorIndexOfWindows = "Windows";
    final int _columnIndexOfWindows = cursor.getColumnIndex(_cursorIndexOfWindows);
    final String _cursorIndexOfMac = "Mac";
    final int _columnIndexOfMac = cursor.getColumnIndex(_cursorIndexOfMac);
    final String _cursorIndexOfLinux = "Linux";
    final int _columnIndexOfLinux = cursor.getColumnIndex(_cursorIndexOfLinux);
    final String _cursorIndexOfPrice = "price";
    final int _columnIndexOfPrice = cursor.getColumnIndex(_cursorIndexOfPrice);
    final String _cursorIndexOfAddPosition = "addPosition";
    final int _columnIndexOfAddPosition = cursor.getColumnIndex(_cursorIndexOfAddPosition);
    final String _tmpId;
    // A missing string column yields null; a present column holding NULL also yields null from
    // getString.
    if (_columnIndexOfId == -1) {
      _tmpId = null;
    } else {
      _tmpId = cursor.getString(_columnIndexOfId);
    }
    final String _tmpTitle;
    if (_columnIndexOfTitle == -1) {
      _tmpTitle = null;
    } else {
      _tmpTitle = cursor.getString(_columnIndexOfTitle);
    }
    final String _tmpImage;
    if (_columnIndexOfImage == -1) {
      _tmpImage = null;
    } else {
      _tmpImage = cursor.getString(_columnIndexOfImage);
    }
    final String _tmpUrl;
    if (_columnIndexOfUrl == -1) {
      _tmpUrl = null;
    } else {
      _tmpUrl = cursor.getString(_columnIndexOfUrl);
    }
    final String _tmpSupportUrl;
    if (_columnIndexOfSupportUrl == -1) {
      _tmpSupportUrl = null;
    } else {
      _tmpSupportUrl = cursor.getString(_columnIndexOfSupportUrl);
    }
    final String _tmpForumUrl;
    if (_columnIndexOfForumUrl == -1) {
      _tmpForumUrl = null;
    } else {
      _tmpForumUrl = cursor.getString(_columnIndexOfForumUrl);
    }
    final Integer _tmpRating;
    // isNull is checked because getInt on a NULL cell returns 0, which would turn an unknown
    // rating into a rating of 0.
    if (_columnIndexOfRating == -1 || cursor.isNull(_columnIndexOfRating)) {
      _tmpRating = null;
    } else {
      _tmpRating = cursor.getInt(_columnIndexOfRating);
    }
    final int _tmpType;
    // A missing type column falls back to 0, because the field is a primitive and cannot hold
    // null.
    if (_columnIndexOfType == -1) {
      _tmpType = 0;
    } else {
      _tmpType = cursor.getInt(_columnIndexOfType);
    }
    final Long _tmpReleaseDate;
    if (_columnIndexOfReleaseDate == -1 || cursor.isNull(_columnIndexOfReleaseDate)) {
      _tmpReleaseDate = null;
    } else {
      _tmpReleaseDate = cursor.getLong(_columnIndexOfReleaseDate);
    }
    final String _tmpCategory;
    if (_columnIndexOfCategory == -1) {
      _tmpCategory = null;
    } else {
      _tmpCategory = cursor.getString(_columnIndexOfCategory);
    }
    final boolean _tmpComingSoon;
    final int _tmp;
    if (_columnIndexOfComingSoon == -1) {
      _tmp = 0;
    } else {
      _tmp = cursor.getInt(_columnIndexOfComingSoon);
    }
    // Any non-zero stored value reads as true, so 2 would also become true; a missing column reads
    // as false.
    _tmpComingSoon = _tmp != 0;
    final boolean _tmpInDevelopment;
    final int _tmp_1;
    if (_columnIndexOfInDevelopment == -1) {
      _tmp_1 = 0;
    } else {
      _tmp_1 = cursor.getInt(_columnIndexOfInDevelopment);
    }
    _tmpInDevelopment = _tmp_1 != 0;
    final Boolean _tmpPriceVisible;
    // The three states come back as written: missing column or NULL give null, 0 gives false, and
    // any other value gives true.
    if (_columnIndexOfPriceVisible == -1) {
      _tmpPriceVisible = null;
    } else {
      final Integer _tmp_2;
      if (cursor.isNull(_columnIndexOfPriceVisible)) {
        _tmp_2 = null;
      } else {
        _tmp_2 = cursor.getInt(_columnIndexOfPriceVisible);
      }
      if (_tmp_2 == null) {
        _tmpPriceVisible = null;
      } else {
        _tmpPriceVisible = _tmp_2 != 0;
      }
    }
    final boolean _tmpMovie;
    final int _tmp_3;
    if (_columnIndexOfMovie == -1) {
      _tmp_3 = 0;
    } else {
      _tmp_3 = cursor.getInt(_columnIndexOfMovie);
    }
    _tmpMovie = _tmp_3 != 0;
    final boolean _tmpGame;
    final int _tmp_4;
    if (_columnIndexOfGame == -1) {
      _tmp_4 = 0;
    } else {
      _tmp_4 = cursor.getInt(_columnIndexOfGame);
    }
    _tmpGame = _tmp_4 != 0;
    final String _tmpSlug;
    if (_columnIndexOfSlug == -1) {
      _tmpSlug = null;
    } else {
      _tmpSlug = cursor.getString(_columnIndexOfSlug);
    }
    // A missing genres column gives a null list; a present column is always passed to the
    // converter, even when it holds NULL.
    final List<String> _tmpGenres;
    if (_columnIndexOfGenres == -1) {
      _tmpGenres = null;
    } else {
      final String _tmp_5;
      _tmp_5 = cursor.getString(_columnIndexOfGenres);
      _tmpGenres = __converters.toStringList(_tmp_5);
    }
    final String _tmpDeveloper;
    if (_columnIndexOfDeveloper == -1) {
      _tmpDeveloper = null;
    } else {
      _tmpDeveloper = cursor.getString(_columnIndexOfDeveloper);
    }
    final String _tmpPublisher;
    if (_columnIndexOfPublisher == -1) {
      _tmpPublisher = null;
    } else {
      _tmpPublisher = cursor.getString(_columnIndexOfPublisher);
    }
    final List<String> _tmpSupportedOperatingSystems;
    if (_columnIndexOfSupportedOperatingSystems == -1) {
      _tmpSupportedOperatingSystems = null;
    } else {
      final String _tmp_6;
      _tmp_6 = cursor.getString(_columnIndexOfSupportedOperatingSystems);
      _tmpSupportedOperatingSystems = __converters.toStringList(_tmp_6);
    }
    final String _tmpAmount;
    if (_columnIndexOfAmount == -1) {
      _tmpAmount = null;
    } else {
      _tmpAmount = cursor.getString(_columnIndexOfAmount);
    }
    final String _tmpBaseAmount;
    if (_columnIndexOfBaseAmount == -1) {
      _tmpBaseAmount = null;
    } else {
      _tmpBaseAmount = cursor.getString(_columnIndexOfBaseAmount);
    }
    final String _tmpFinalAmount;
    if (_columnIndexOfFinalAmount == -1) {
      _tmpFinalAmount = null;
    } else {
      _tmpFinalAmount = cursor.getString(_columnIndexOfFinalAmount);
    }
    final boolean _tmpDiscounted;
    final int _tmp_7;
    if (_columnIndexOfDiscounted == -1) {
      _tmp_7 = 0;
    } else {
      _tmp_7 = cursor.getInt(_columnIndexOfDiscounted);
    }
    _tmpDiscounted = _tmp_7 != 0;
    // A missing discountPercentage column gives 0, the same value as an undiscounted row.
    final int _tmpDiscountPercentage;
    if (_columnIndexOfDiscountPercentage == -1) {
      _tmpDiscountPercentage = 0;
    } else {
      _tmpDiscountPercentage = cursor.getInt(_columnIndexOfDiscountPercentage);
    }
    final boolean _tmpFree;
    final int _tmp_8;
    if (_columnIndexOfFree == -1) {
      _tmp_8 = 0;
    } else {
      _tmp_8 = cursor.getInt(_columnIndexOfFree);
    }
    _tmpFree = _tmp_8 != 0;
    final String _tmpSymbol;
    if (_columnIndexOfSymbol == -1) {
      _tmpSymbol = null;
    } else {
      _tmpSymbol = cursor.getString(_columnIndexOfSymbol);
    }
    final boolean _tmpWindows;
    final int _tmp_9;
    if (_columnIndexOfWindows == -1) {
      _tmp_9 = 0;
    } else {
      _tmp_9 = cursor.getInt(_columnIndexOfWindows);
    }
    _tmpWindows = _tmp_9 != 0;
    final boolean _tmpMac;
    final int _tmp_10;
    if (_columnIndexOfMac == -1) {
      _tmp_10 = 0;
    } else {
      _tmp_10 = cursor.getInt(_columnIndexOfMac);
    }
    _tmpMac = _tmp_10 != 0;
    final boolean _tmpLinux;
    final int _tmp_11;
    if (_columnIndexOfLinux == -1) {
      _tmp_11 = 0;
    } else {
      _tmp_11 = cursor.getInt(_columnIndexOfLinux);
    }
    _tmpLinux = _tmp_11 != 0;
    // Price keeps NULL as null rather than 0, using the same isNull check as rating.
    final Integer _tmpPrice;
    if (_columnIndexOfPrice == -1 || cursor.isNull(_columnIndexOfPrice)) {
      _tmpPrice = null;
    } else {
      _tmpPrice = cursor.getInt(_columnIndexOfPrice);
    }
    final int _tmpAddPosition;
    // A missing addPosition column falls back to 0.
    if (_columnIndexOfAddPosition == -1) {
      _tmpAddPosition = 0;
    } else {
      _tmpAddPosition = cursor.getInt(_columnIndexOfAddPosition);
    }
    // Arguments follow the constructor's parameter order, which matches the column order used when
    // binding; moving one field means changing both places.
    return new LibraryListingProductEntry(_tmpId,_tmpTitle,_tmpImage,_tmpUrl,_tmpSupportUrl,_tmpForumUrl,_tmpRating,_tmpType,_tmpReleaseDate,_tmpCategory,_tmpComingSoon,_tmpInDevelopment,_tmpPriceVisible,_tmpMovie,_tmpGame,_tmpSlug,_tmpGenres,_tmpDeveloper,_tmpPublisher,_tmpSupportedOperatingSystems,_tmpAmount,_tmpBaseAmount,_tmpFinalAmount,_tmpDiscounted,_tmpDiscountPercentage,_tmpFree,_tmpSymbol,_tmpWindows,_tmpMac,_tmpLinux,_tmpPrice,_tmpAddPosition);
  }
}
