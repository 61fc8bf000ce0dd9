/*
 * Runs the Luyin table's SQL through a RoomDatabase: an insert statement binding all six fields, a
 * shared delete-by-id statement, and a select that turns every row into a new Luyin. Each write
 * runs in its own transaction that commits only once the statement returns. There is no update, so
 * a stored recording's fields change only by deleting it and inserting it again.
 */
package com.lorvovio.notabilitynote.data.source.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorvovio.notabilitynote.data.entity.Luyin;

import java.util.ArrayList;
import java.util.List;

/**
 * Written by hand in the form Room generates, as BijiDao_Impl is. Every value is bound as a
 * parameter.
 */
public final class LuyinDao_Impl implements LuyinDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Luyin> __insertionAdapterOfLuyin;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public LuyinDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLuyin = new EntityInsertionAdapter<Luyin>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL for an id of 0, so SQLite assigns the id of a new recording;
        // the parameters follow the order of the column list.
        return "INSERT OR ABORT INTO `Luyin` (`id`,`name`,`path`,`duration`,`size`,`date`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Luyin value) {
        stmt.bindLong(1, value.id);
        // Name and path go through BijiDao_Impl.bindText, so a null string is stored as SQL NULL.
        BijiDao_Impl.bindText(stmt, 2, value.name);
        BijiDao_Impl.bindText(stmt, 3, value.path);
        stmt.bindLong(4, value.duration);
        stmt.bindLong(5, value.size);
        stmt.bindLong(6, value.date);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM Luyin WHERE id = ?";
      }
    };
  }

  @Override
  public void insert(Luyin luyin) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLuyin.insert(luyin);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(int id) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction and handed back in finally, even when the
    // delete throws, so later deletes can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<Luyin> query() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Luyin", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is resolved once before the loop; a column absent from the result throws
      // here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      // An empty table yields an empty list; the cursor and the query are released in finally
      // whatever happens.
      final List<Luyin> _result = new ArrayList<Luyin>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Luyin _item = new Luyin();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.path = _cursor.getString(_cursorIndexOfPath);
        _item.duration = _cursor.getLong(_cursorIndexOfDuration);
        _item.size = _cursor.getLong(_cursorIndexOfSize);
        _item.date = _cursor.getLong(_cursorIndexOfDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
