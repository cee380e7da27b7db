/*
 * Public static settings read app-wide; none is final, so any code can reassign them at run time,
 * and enabled starts false.
 */
package com.solviren.poster.banner.creator.postermaker.util;

public class AppConstants {

    public static String storeUrl = "https://play.google.com/store/apps/details?id=com.solviren.poster.banner.creator.postermaker";
    public static String privacyPolicyUrl = "https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/Privacy-Policy.html?alt=media&token=YOUR_STORAGE_TOKEN";
    public static Boolean enabled = false;
    /** The catalogue server: api/ and the template and avatar images. */
    public static String baseUrl = "http://203.0.113.10/";

}
