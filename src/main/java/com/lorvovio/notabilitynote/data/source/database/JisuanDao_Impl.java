/*
 * Implements the empty JisuanDao; its constructor ignores the database it is given.
 */
package com.lorvovio.notabilitynote.data.source.database;

import androidx.room.RoomDatabase;

public final class JisuanDao_Impl implements JisuanDao {
  public JisuanDao_Impl(RoomDatabase __db) {
  }
}
