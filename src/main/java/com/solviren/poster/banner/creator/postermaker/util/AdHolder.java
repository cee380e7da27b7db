/*
 * Three static interstitial ad slots that any code can read or replace; each stays null until
 * assigned.
 */
package com.solviren.poster.banner.creator.postermaker.util;

public class AdHolder {
    public static com.google.android.gms.ads.interstitial.InterstitialAd firstAd;
    public static com.google.android.gms.ads.interstitial.InterstitialAd secondAd;
    public static com.google.android.gms.ads.interstitial.InterstitialAd thirdAd;
}
