// Stand-in for the unserved Google Mobile Ads library: an ad request.
package com.google.android.gms.ads;

public class AdRequest {
}
