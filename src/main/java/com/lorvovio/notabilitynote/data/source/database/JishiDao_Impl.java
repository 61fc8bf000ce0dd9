/*
 * Implements the empty JishiDao; the database passed in is neither kept nor used.
 */
package com.lorvovio.notabilitynote.data.source.database;

import androidx.room.RoomDatabase;

public final class JishiDao_Impl implements JishiDao {
  public JishiDao_Impl(RoomDatabase __db) {
  }
}
