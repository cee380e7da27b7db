// Stand-in for the unserved Google Mobile Ads library: an ad load error.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
