/*
 * Holds two fixed integer resource id constants.
 */
package com.sothree.slidinguppanel.resources;

public final class ResourceIds {
    public static final int firstId = 2131230893;
    public static final int secondId = 2131230909;
}
