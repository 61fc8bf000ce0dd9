/*
 * Declares a Room DAO with no query methods, so it offers no operations.
 */
package com.lorvovio.notabilitynote.data.source.database;

import androidx.room.Dao;

@Dao
public interface JishiDao {
}
