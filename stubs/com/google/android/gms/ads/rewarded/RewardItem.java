// Stand-in for the unserved Google Mobile Ads library: the reward of a rewarded ad.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
