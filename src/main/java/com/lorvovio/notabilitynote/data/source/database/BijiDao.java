/*
 * Declares Room's access to the Biji table: reading every row, inserting or updating a note, and
 * deleting a note by its id.
 */
package com.lorvovio.notabilitynote.data.source.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.lorvovio.notabilitynote.data.entity.Biji;

import java.util.List;

@Dao
public interface BijiDao {
    @Query("SELECT * FROM Biji")
    List<Biji> query();

    @Insert
    void insert(Biji biji);

    @Update
    void update(Biji biji);

    @Query("DELETE FROM Biji WHERE id = :id")
    void delete(int id);
}
