/*
 * Room database with NoteBean as its one entity at schema version 1; Room generates the class and
 * the NoteDao it hands out.
 */
package com.lordara.diary.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.data.note.NoteDao;

import com.lordara.diary.bean.NoteBean;

@Database(entities = {NoteBean.class}, version = 1)
public abstract class AppDataBase extends RoomDatabase {
    public abstract NoteDao noteDao();
}
