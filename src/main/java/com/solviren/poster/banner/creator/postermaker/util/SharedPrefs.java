/*
 * Keeps two counters and a flag in the "data" preferences file, reached through the single static
 * instance. getCounts and incrementCounts share the "counts" key, incrementFirst bumps a separate
 * "first" key, and isRated reads "rated", which nothing in this class writes.
 */
package com.solviren.poster.banner.creator.postermaker.util;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SharedPrefs {

    /**
     * Class that acts as static way to get fields from SharedPreferences.
     */
    public static final class SharedPrefsAccessor {
        private SharedPrefsAccessor() {}

        /**
         * The marker is never read; passing null, as instance does, is enough to reach the private
         * constructor.
         */
        public SharedPrefsAccessor(DefaultConstructorMarker marker) {
            this();
        }


        /**
         * Gets the launch count from SharedPreferences.
         * @param context the calling context.
         * @return the launch count.
         */
        public final int getCounts(Context context) {
           // Throws a NullPointerException naming the context parameter when it is null, before
           // preferences are touched.
           Intrinsics.checkNotNullParameter(context, "context");
            SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
            // A missing key reads as 0, as in incrementCounts, so the first increment stores 1.
            return sharedPreferences.getInt("counts",0);
        }

        public final void incrementFirst(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=sharedPreferences.edit();
            // apply() updates the in-memory value at once and writes to disk in the background, so
            // a following read sees the new count even before it is persisted.
            editor.putInt("first", sharedPreferences.getInt("first", 0)+1);
            editor.apply();
        }

        public final void incrementCounts(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=sharedPreferences.edit();
            editor.putInt("counts", sharedPreferences.getInt("counts", 0)+1);
            // commit() waits for the disk write and returns whether it succeeded; the result is
            // not used. For example, a stored 4 becomes 5 once this returns.
            editor.commit();
        }
        public final boolean isRated(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
            // Reads false when the key is absent.
            return sharedPreferences.getBoolean("rated", false);
        }

    }

    /**
     * The shared accessor holds no state of its own; each method works on the Context passed to
     * it.
     */
    public static final SharedPrefsAccessor instance = new SharedPrefsAccessor(null);
}
