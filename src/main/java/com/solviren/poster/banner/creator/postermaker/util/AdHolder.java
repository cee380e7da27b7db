package com.solviren.poster.banner.creator.postermaker.util;

/**
 * Static slots shared across the app; each stays null until assigned.
 */
public class AdHolder {
    public static com.google.android.gms.ads.i0.a firstAd;
    public static com.google.android.gms.ads.i0.a secondAd;
    public static com.google.android.gms.ads.i0.a thirdAd;
}
