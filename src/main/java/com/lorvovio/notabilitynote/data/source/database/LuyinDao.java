/*
 * Declares Room's access to the Luyin table: read all rows, insert one, delete by id, with no
 * update method.
 */
package com.lorvovio.notabilitynote.data.source.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.lorvovio.notabilitynote.data.entity.Luyin;

import java.util.List;

@Dao
public interface LuyinDao {
    @Query("SELECT * FROM Luyin")
    List<Luyin> query();

    @Insert
    void insert(Luyin luyin);

    @Query("DELETE FROM Luyin WHERE id = :id")
    void delete(int id);
}
