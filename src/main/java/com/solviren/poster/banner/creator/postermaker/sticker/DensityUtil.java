package com.solviren.poster.banner.creator.postermaker.sticker;

import android.content.res.Resources;

/** dp to px conversion with the display density. */
public class DensityUtil {
    public static int dp(int dp) {
        return convert(dp);
    }

    public static int convert(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
