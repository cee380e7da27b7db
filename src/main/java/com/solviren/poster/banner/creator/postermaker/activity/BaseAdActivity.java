package com.solviren.poster.banner.creator.postermaker.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.amazic.ads.util.Admob;
import com.solviren.poster.banner.creator.postermaker.R;

/**
 * The app's activities: an AppCompatActivity that can load the shared banner ad.
 */
public class BaseAdActivity extends AppCompatActivity {
    public void loadBannerAd() {
        Admob.getInstance().loadBanner(this, getString(R.string.banner_all));
    }
}
