// Stand-in for the unserved ads library's rewarded-ad callback.
package com.amazic.ads.callback;

import com.google.android.gms.ads.rewarded.RewardItem;

public class RewardCallback {
    public void onEarnedReward(RewardItem rewardItem) {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToShow(int code) {
    }
}
