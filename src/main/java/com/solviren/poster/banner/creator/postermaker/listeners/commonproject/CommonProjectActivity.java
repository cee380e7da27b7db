/*
 * None of these helpers is tied to the lifecycle here; subclasses call each one when they need it.
 * showNativeAd is asynchronous: it returns at once, and the callback later fills or hides the
 * native_ads container.
 */
package com.solviren.poster.banner.creator.postermaker.listeners.commonproject;

import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.amazic.ads.callback.NativeCallback;
import com.amazic.ads.util.Admob;
import com.amazic.ads.util.AppOpenManager;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.solviren.poster.banner.creator.postermaker.R;

/**
 * Base of the editor and of the saved-image screen: full-screen window, app-open ads paused before
 * leaving for another screen, back closes the screen, and a native ad in the layout's native_ads.
 */
public class CommonProjectActivity extends AppCompatActivity {

    public void setupBaseLayout() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void beforeNavigate() {
        // getClass() is the running subclass, so the app-open ad is turned off for that concrete
        // screen.
        AppOpenManager.getInstance().disableAppResumeWithActivity(getClass());
    }

    public void handleBack() {
        finish();
    }

    /**
     * layoutRes must inflate to a NativeAdView root, or the cast in the callback throws
     * ClassCastException.
     */
    public void showNativeAd(String adUnitId, int layoutRes) {
        FrameLayout container = findViewById(R.id.native_ads);
        // A layout without a native_ads view gets no ad request at all.
        if (container == null) return;
        Admob.getInstance().loadNativeAd(this, adUnitId, new NativeCallback() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                NativeAdView adView = (NativeAdView) LayoutInflater.from(CommonProjectActivity.this).inflate(layoutRes, null);
                // Clearing first leaves only this ad in the container, replacing any placeholder
                // or earlier ad.
                container.removeAllViews();
                container.addView(adView);
                Admob.getInstance().pushAdsToViewCustom(nativeAd, adView);
            }

            @Override
            public void onAdFailedToLoad() {
                // A failed load collapses the container, so no empty space is left.
                container.setVisibility(View.GONE);
            }
        });
    }
}
