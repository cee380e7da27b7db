/*
 * Shows three fixed tutorial pages in a ViewPager2, with a Next button that steps through them. On
 * the last page, Next stores a completion flag in the "data" shared preferences, opens
 * MainActivity and closes this screen. The pages list is read both by the adapter and by the click
 * handler, so its size sets where the flow ends.
 */
package com.solviren.poster.banner.creator.postermaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.model.HelpMode;
import com.solviren.poster.banner.creator.postermaker.util.LanguageHelper;

import java.util.ArrayList;

import app.adapter.HelpGuideAdapter;

/**
 * The intro pages shown once; at their end the tutorial is marked done and the main screen opens.
 */
public class TutorialActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageHelper.applySavedLanguage(this);
        setContentView(R.layout.activity_tutorial);
        ArrayList<HelpMode> pages = new ArrayList<>();
        pages.add(new HelpMode(R.drawable.img_tutorial_1, R.string.tutorial_1));
        pages.add(new HelpMode(R.drawable.img_tutorial_2, R.string.tutorial_2));
        pages.add(new HelpMode(R.drawable.img_tutorial_3, R.string.tutorial_3));
        ViewPager2 viewPager = findViewById(R.id.viewPager2);
        viewPager.setAdapter(new HelpGuideAdapter(pages));
        TextView next = findViewById(R.id.btn_next);
        next.setOnClickListener(v -> {
            // Next advances while the current index is below the last one. With three pages, index
            // 0 moves to 1, index 1 moves to 2, and a click at index 2 falls through to the
            // finishing steps.
            if (viewPager.getCurrentItem() < pages.size() - 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                return;
            }
            // The flag is written with apply(), which queues the disk write, before MainActivity
            // starts.
            getSharedPreferences("data", MODE_PRIVATE).edit().putBoolean("Key_tutorial", true).apply();
            startActivity(new Intent(this, MainActivity.class));
            // finish() takes the tutorial off the back stack, so Back from the main screen does
            // not return to it.
            finish();
        });
    }
}
