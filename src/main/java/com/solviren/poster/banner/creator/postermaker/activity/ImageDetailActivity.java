/*
 * Full-screen viewer for one image whose address arrives as the "ImgUrl" extra. The image is shown
 * through CollageImageHelper along with a native ad. The done and back icons both lead to
 * MainActivity, and a true "isWork" extra hides the done icon.
 */
package com.solviren.poster.banner.creator.postermaker.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.amazic.ads.util.AppOpenManager;
import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.listeners.commonproject.CollageImageHelper;
import com.solviren.poster.banner.creator.postermaker.listeners.commonproject.CommonProjectActivity;

public class ImageDetailActivity extends CommonProjectActivity implements View.OnClickListener {
    /**
     * Null until onCreate reads the extra, and it stays null if the launching intent has none.
     */
    public String imageUrl = null;
    private boolean isWork = false;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView, hiding the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_detail);
        ImageView mainImageView = findViewById(R.id.mainImageView);
        isWork = getIntent().getBooleanExtra("isWork", false);
        ImageView doneBtn = findViewById(R.id.doneBtn);
        ImageView backBtn = findViewById(R.id.ivBack);
        if (isWork) {
            // check if work
            findViewById(R.id.doneBtn).setVisibility(View.GONE);
        }
        imageUrl = getIntent().getStringExtra("ImgUrl");
        doneBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        CollageImageHelper.loadImage(this, mainImageView, imageUrl);
        showNativeAd(getString(R.string.native_success), R.layout.native_option_success);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.doneBtn || id == R.id.ivBack) {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP finishes any activities above an existing MainActivity in the task instead
            // of stacking another one. The extra "start" is set to false for MainActivity to read.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("start", false);
            startActivity(intent);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume handling is switched on again every time this screen comes back to the front.
        AppOpenManager.getInstance().enableAppResumeWithActivity(ImageDetailActivity.class);
    }
}
