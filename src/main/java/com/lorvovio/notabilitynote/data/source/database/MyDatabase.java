/*
 * Holds the app's single Room database, whose file path comes from FileManager, and hands out the
 * DAOs built on it.
 */
package com.lorvovio.notabilitynote.data.source.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.lorvovio.notabilitynote.data.source.file.FileManager;

public abstract class MyDatabase extends RoomDatabase {

    private static volatile MyDatabase instance;

    public static MyDatabase getInstance(Context context) {
        // Double-checked locking on a volatile field: the first caller builds the database once
        // and later calls return it without locking; the application context is passed so no
        // activity is held by the database.
        if (instance == null) {
            synchronized (MyDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), MyDatabase.class,
                            FileManager.getInstance(context).getDB().getAbsolutePath()).build();
                }
            }
        }
        return instance;
    }

    public abstract LuyinDao luyinDao();

    public abstract JishiDao jishiDao();

    public abstract JisuanDao jisuanDao();

    public abstract BijiDao bijiDao();
}
