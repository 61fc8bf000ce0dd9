package com.lorvovio.notabilitynote.data.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * Serializable so LuyinActivity can read it back from the "luyin" intent extra.
 */
@Entity
public class Luyin implements Serializable {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String name;
    public String path;
    // Recorded time in milliseconds.
    public long duration;
    // File length in bytes.
    public long size;
    public long date;
}
