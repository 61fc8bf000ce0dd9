/*
 * Runs the Biji table's SQL through a RoomDatabase, binding each Biji field as a statement
 * parameter and reading rows back into new Biji objects. The constructor builds three reusable
 * statements, for insert, update and delete, and the insert and update ones share bindBiji so both
 * write the columns in the same order. Each write runs in its own transaction that is marked
 * successful only after the statement returns, so an exception ends the transaction without
 * committing. LuyinDao_Impl reuses bindText for its own string columns.
 */
package com.lorvovio.notabilitynote.data.source.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorvovio.notabilitynote.data.entity.Biji;

import java.util.ArrayList;
import java.util.List;

/**
 * Written by hand in the form Room generates, since the annotation processor would also write
 * MyDatabase_Impl. Every value is bound as a parameter.
 */
public final class BijiDao_Impl implements BijiDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Biji> __insertionAdapterOfBiji;

  private final EntityDeletionOrUpdateAdapter<Biji> __updateAdapterOfBiji;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public BijiDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBiji = new EntityInsertionAdapter<Biji>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new Biji whose id was never set gets an id
        // assigned by SQLite; a nonzero id is inserted as given, and INSERT OR ABORT fails if that
        // id already exists.
        return "INSERT OR ABORT INTO `Biji` (`id`,`title`,`content`,`createDate`,`noticeDate`,`isFinish`,`mark`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Biji value) {
        bindBiji(stmt, value);
      }
    };
    this.__updateAdapterOfBiji = new EntityDeletionOrUpdateAdapter<Biji>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 7 set every column, id included, and parameter 8 picks the row by the
        // same id, so the row keeps its id; a Biji whose id matches no row changes nothing.
        return "UPDATE OR ABORT `Biji` SET `id` = ?,`title` = ?,`content` = ?,`createDate` = ?,`noticeDate` = ?,`isFinish` = ?,`mark` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Biji value) {
        bindBiji(stmt, value);
        // The WHERE id comes after the seven column values, because bindBiji fills only indexes 1
        // to 7.
        stmt.bindLong(8, value.id);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM Biji WHERE id = ?";
      }
    };
  }

  /**
   * Binds the seven fields in the column order that both the INSERT and the UPDATE text list;
   * adding or moving a column means changing both texts and this order together.
   */
  private static void bindBiji(SupportSQLiteStatement stmt, Biji value) {
    stmt.bindLong(1, value.id);
    bindText(stmt, 2, value.title);
    bindText(stmt, 3, value.content);
    stmt.bindLong(4, value.createDate);
    stmt.bindLong(5, value.noticeDate);
    stmt.bindLong(6, value.isFinish);
    bindText(stmt, 7, value.mark);
  }

  /**
   * Stores a null string as SQL NULL instead of passing null to bindString, so title, content,
   * mark, name and path may be null.
   */
  static void bindText(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insert(Biji biji) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBiji.insert(biji);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Biji biji) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfBiji.handle(biji);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(int id) {
    __db.assertNotSuspendingTransaction();
    // The shared delete statement is bound before the transaction and released in finally, even on
    // failure, so the next delete can reuse it; an id matching no row deletes nothing.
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
  public List<Biji> query() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Biji", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop, and a missing column throws
      // instead of reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
      final int _cursorIndexOfNoticeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "noticeDate");
      final int _cursorIndexOfIsFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "isFinish");
      final int _cursorIndexOfMark = CursorUtil.getColumnIndexOrThrow(_cursor, "mark");
      // Sized to the row count; an empty table gives an empty list, not null, and the cursor and
      // query are released in finally.
      final List<Biji> _result = new ArrayList<Biji>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Biji _item = new Biji();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _item.createDate = _cursor.getLong(_cursorIndexOfCreateDate);
        _item.noticeDate = _cursor.getLong(_cursorIndexOfNoticeDate);
        _item.isFinish = _cursor.getInt(_cursorIndexOfIsFinish);
        _item.mark = _cursor.getString(_cursorIndexOfMark);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
