// Stand-in for the unserved ads library (com.amazic.ads): no ad ever loads or shows.
package com.amazic.ads.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.amazic.ads.callback.InterCallback;
import com.amazic.ads.callback.NativeCallback;
import com.amazic.ads.callback.RewardCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.List;

public class Admob {
    /** Off unless a test sets it: then a rewarded ad is earned and closed instead of failing to show. */
    public static boolean testEarnReward;
    private static final Admob instance = new Admob();

    public static Admob getInstance() {
        return instance;
    }

    public AdRequest getAdRequest() {
        return new AdRequest();
    }

    public void setOpenActivityAfterShowInterAds(boolean open) {
    }

    // A splash ad that failed to show is retried here; none is ever pending.
    public void onCheckShowSplashWhenFail(Activity activity, InterCallback callback, int timeDelay) {
    }

    public void loadInterAds(Context context, String id, InterCallback callback) {
    }

    public void showInterAds(Context context, InterstitialAd ad, InterCallback callback) {
        if (callback != null) callback.onNextAction();
    }

    public void loadNativeAd(Context context, String id, NativeCallback callback) {
        callback.onAdFailedToLoad();
    }

    public void loadNativeAdFloor(Context context, List<String> ids, NativeCallback callback) {
        callback.onAdFailedToLoad();
    }

    public void pushAdsToViewCustom(NativeAd ad, NativeAdView view) {
        view.setVisibility(View.GONE);
    }

    public void loadBanner(Activity activity, String id) {
    }

    public void initRewardAds(Context context, String id) {
    }

    public void showRewardAds(Activity activity, RewardCallback callback) {
        if (!testEarnReward) {
            callback.onAdFailedToShow(0);
            return;
        }
        callback.onEarnedReward(new RewardItem() {});
        callback.onAdClosed();
    }
}
