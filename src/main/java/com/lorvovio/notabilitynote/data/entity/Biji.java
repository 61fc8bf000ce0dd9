package com.lorvovio.notabilitynote.data.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * Stored as table Biji; Serializable so BijiActivity can read it back from the "biji" intent
 * extra.
 */
@Entity
public class Biji implements Serializable {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String title;
    public String content;
    public long createDate;
    // Reminder time of the note's calendar event, in milliseconds; 0 when none was picked.
    public long noticeDate;
    public int isFinish;
    public String mark;
}
