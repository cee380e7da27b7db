/*
 * Holds one lazily built Room database stored in LocalDatabase.db and exposes its ItemTopic DAO
 * through itemTopicDao.
 */
package com.solviren.poster.banner.creator.postermaker.data;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class LocalDatabase extends RoomDatabase {
    private static LocalDatabase instance;

    public static synchronized LocalDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the cached instance from holding an activity. With
            // destructive fallback, a version change that lacks a migration clears the stored
            // items.
            instance = Room.databaseBuilder(context.getApplicationContext(), LocalDatabase.class, "LocalDatabase.db")
                    .fallbackToDestructiveMigration()
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    public abstract ItemTopicDao itemTopicDao();
}
