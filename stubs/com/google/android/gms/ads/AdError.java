// Stand-in for the unserved Google Mobile Ads library: an ad error.
package com.google.android.gms.ads;

public class AdError {
}
