// Stand-in for the unserved Google Mobile Ads library: a native ad (none is ever made).
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
}
