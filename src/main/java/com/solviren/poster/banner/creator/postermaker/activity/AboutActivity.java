/*
 * About screen that shows a fixed version label, loads a banner ad through the base activity and
 * opens the privacy policy in an outside app. Back, by the header icon or the system button, just
 * finishes it.
 */
package com.solviren.poster.banner.creator.postermaker.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amazic.ads.util.AppOpenManager;
import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.util.AppConstants;

public class AboutActivity extends BaseAdActivity {
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ((TextView) findViewById(R.id.tv_version)).setText(":\t" + "1.1.6");
        loadBannerAd();

        findViewById(R.id.txt_LinkPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turns off AppOpenManager's resume handling for this class before the app is left
                // for the viewer.
                AppOpenManager.getInstance().disableAppResumeWithActivity(AboutActivity.class);
                // Parsed from AppConstants.privacyPolicyUrl and handed to whatever app handles
                // ACTION_VIEW. startActivity throws if no app does.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.privacyPolicyUrl));
                startActivity(browserIntent);
            }
        });
    }
}
