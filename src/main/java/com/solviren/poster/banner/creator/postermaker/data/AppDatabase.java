/*
 * Holds a single, lazily built Room database for saved cards and exposes its DAO through
 * cardSavedDao.
 */
package com.solviren.poster.banner.creator.postermaker.data;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase instance;

    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the cached instance from holding an activity. With
            // destructive fallback, a version change that has no migration wipes the saved cards.
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "cardSavedDao.db")
                    .fallbackToDestructiveMigration()
                    .allowMainThreadQueries()
                    .build();

        }
        return instance;
    }

    public abstract CardSavedDao cardSavedDao();
}
