/*
 * Lets the user toggle grid and drawing display and returns the choices to the caller as an
 * activity result. The starting states arrive as intent extras and are copied into the public
 * static showGrid and showDraw flags. Each switch listener then rewrites those flags as the user
 * toggles. Back, the toolbar home item and the save button each finish with RESULT_OK and the
 * current flags under EXTRA_DATA and EXTRA_DATA_DRAW; only save also sets saveRequested and adds
 * SAVE_DATA. A native ad is loaded into its container at startup, apart from the switches.
 */
package com.solviren.poster.banner.creator.postermaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.amazic.ads.callback.NativeCallback;
import com.amazic.ads.util.Admob;
import com.solviren.poster.banner.creator.postermaker.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class OptionsActivity extends BaseAdActivity {

    /**
     * Static, so the latest choice stays readable from other classes after this activity finishes;
     * each onCreate overwrites it from the intent.
     */
    public static boolean showGrid = false;
    public static boolean showDraw = false;


    SwitchCompat gridSwitch, drawSwitch;
    TextView saveButton;
    /**
     * Only the save button sets this to true; nothing in this class sets it back to false.
     */
    public static boolean saveRequested = false;
    private FrameLayout nativeAdContainer;

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * On a load failure or any exception the container is emptied, so no earlier ad stays visible.
     * On success the inflated ad view replaces whatever the container held, and the ad is bound to
     * that view only after it is attached.
     */
    private void initNativeAd() {
        nativeAdContainer = findViewById(R.id.native_ads_option);

        try {
            Admob.getInstance().loadNativeAd(
                    this,
                    getString(R.string.Native_all),
                    new NativeCallback() {
                        @Override
                        public void onAdFailedToLoad() {
                            nativeAdContainer.removeAllViews();
                        }

                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            NativeAdView adView = (NativeAdView) LayoutInflater.from(OptionsActivity.this)
                                    .inflate(R.layout.native_option, null);

                            nativeAdContainer.removeAllViews();
                            nativeAdContainer.addView(adView);

                            Admob.getInstance().pushAdsToViewCustom(nativeAd, adView);
                        }
                    }
            );

        } catch (Exception e) {
            e.printStackTrace();
            nativeAdContainer.removeAllViews();
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the same grid and draw extras as save but leaves out SAVE_DATA, which is what
        // separates a plain exit from a save in the result.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("EXTRA_DATA", showGrid);
        returnIntent.putExtra("EXTRA_DATA_DRAW", showDraw);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options);
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackClicked(v));
        initNativeAd();
        // đọc trạng thái switch show grid và show draw
        boolean gridShown = getIntent().getBooleanExtra("CHECK_SWITCH_GRID", false);
        boolean drawShown = getIntent().getBooleanExtra("CHECK_SHOW_DRAW", false);
        showGrid = gridShown;
        showDraw = drawShown;

        // init views
        gridSwitch = findViewById(R.id.switchShowGrid);
        drawSwitch = findViewById(R.id.switchShowDraw);
        saveButton = findViewById(R.id.btn_save);

        // sync trạng thái với giá trị trước đó
        drawSwitch.setChecked(drawShown);
        gridSwitch.setChecked(gridShown);


        // listener nút Show Grid (cập nhật static)
        gridSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            showGrid = isChecked;
        });

        drawSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            showDraw = isChecked;
        });
        // Lưu trạng thái và finish
    saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            saveRequested = true;
            Intent returnIntent = new Intent();
            returnIntent.putExtra("EXTRA_DATA", showGrid);
            returnIntent.putExtra("EXTRA_DATA_DRAW", showDraw);
            returnIntent.putExtra("SAVE_DATA", saveRequested);
            setResult(RESULT_OK, returnIntent);
            finish();
            }
        });
    }

    @Override

    public boolean onOptionsItemSelected(MenuItem item) {
        // For the home item the result is set and the activity finishes. The case has no return or
        // break, so control then falls through to the superclass call.
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent returnIntent = new Intent();
                returnIntent.putExtra("EXTRA_DATA", showGrid);
                returnIntent.putExtra("EXTRA_DATA_DRAW", showDraw);
                setResult(RESULT_OK, returnIntent);
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
