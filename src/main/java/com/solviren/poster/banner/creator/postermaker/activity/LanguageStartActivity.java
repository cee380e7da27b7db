/*
 * First-run language screen listing the same eight languages, with the device language first. It
 * preselects the device language when listed, else English, and keeps the current pick in
 * selectedLanguage. Done calls SharedPrefs.incrementFirst, saves the pick and moves on to
 * TutorialActivity. A native ad fills a frame when the frequency policy allows, and two back
 * presses exit.
 */
package com.solviren.poster.banner.creator.postermaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.LanguageStartAdapter;
import app.listener.LanguageSelectListener;

import com.amazic.ads.callback.NativeCallback;
import com.amazic.ads.util.Admob;
import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.model.LanguageModel;
import com.solviren.poster.banner.creator.postermaker.util.AdFrequencyHelper;
import com.solviren.poster.banner.creator.postermaker.util.LanguageHelper;
import com.solviren.poster.banner.creator.postermaker.util.SharedPrefs;
import com.solviren.poster.banner.creator.postermaker.util.StringStore;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LanguageStartActivity extends BaseAdActivity {

    RecyclerView languageList;

    ImageView doneButton;
    FrameLayout adContainer;

    /**
     * Only ever incremented, so the second back press, however late, exits.
     */
    int backPressCount = 0;


    List<LanguageModel> languages;

    /**
     * Written by onCreate and by row taps, and read only when Done is clicked.
     */
    String selectedLanguage;

    private void loadLanguages()
    {
        languages = new ArrayList<>();

        String phoneLanguage = Locale.getDefault().getLanguage();

        languages.add(new LanguageModel("English", "en"));
        languages.add(new LanguageModel("Hindi", "hi"));
        languages.add(new LanguageModel("China", "zh"));
        languages.add(new LanguageModel("Spanish", "es"));
        languages.add(new LanguageModel("French", "fr"));
        languages.add(new LanguageModel("Portuguese", "pt"));
        languages.add(new LanguageModel("Indonesia", "in"));
        languages.add(new LanguageModel("German", "de"));

        // move the device language to the top of the list
        for (int i = 0; i < languages.size(); i++){
            // With device "de" at index 7 the list becomes de, en, hi, zh, es, fr, pt, in. An
            // unlisted device language leaves the order as added.
            if (languages.get(i).getCode().equals(phoneLanguage)){
                languages.add(0, languages.get(i));
                languages.remove(i + 1);
            }
        }
    }
    private void loadNativeAd() {
        // When the policy says no, or loadNativeAdFloor throws, control reaches the
        // removeAllViews() at the end and the frame is left empty.
        if (AdFrequencyHelper.AdFrequencyPolicy.getInstance().shouldShowAd(this)) {
            try {
                Admob.getInstance().loadNativeAdFloor(this, StringStore.nativeLanguageAdIds, new NativeCallback() {
                    @Override
                    public void onAdFailedToLoad() {
                        super.onAdFailedToLoad();
                        // Clearing on failure keeps earlier content from staying on screen.
                        adContainer.removeAllViews();
                    }

                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        super.onNativeAdLoaded(nativeAd);

                        // Inflated with no parent, then swapped in as the frame's only child
                        // before the ad data is bound to it.
                        NativeAdView adView = (NativeAdView) LayoutInflater.from(LanguageStartActivity.this)
                                .inflate(R.layout.native_language_start, null);
                        adContainer.removeAllViews();
                        adContainer.addView(adView);

                        Admob.getInstance().pushAdsToViewCustom(nativeAd, adView);
                    }
                });
                // A started load returns here, and its result arrives later through the callback.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        adContainer.removeAllViews();
    }

    @Override
    public void onBackPressed() {
        backPressCount++;
        if (backPressCount >= 2) {
            // Closes this activity and those below it that share its affinity.
            finishAffinity();
        } else {
            Toast.makeText(this, getString(R.string.Click_again_to_exit), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_start);

        languageList = findViewById(R.id.recyclerView);
        doneButton = findViewById(R.id.btn_done);

        // Starts as the raw device language; below, one missing from the list becomes the "en"
        // shown as selected, which is what gets saved if no row is tapped.
        selectedLanguage = Locale.getDefault().getLanguage();

        loadLanguages();

        // Must be assigned before loadNativeAd(), because every path in it uses adContainer.
        adContainer = findViewById(R.id.fr_ads);
        adContainer.setVisibility(View.VISIBLE);

        loadNativeAd();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);


        LanguageStartAdapter languageAdapter = new LanguageStartAdapter(languages , new LanguageSelectListener() {

            @Override
            public void onLanguageSelected(String languageCode) {
                selectedLanguage = languageCode;
            }
        }, this);

        // "en" is left out on purpose, so a device language of "en" or any unlisted code falls to
        // the default below. For example, "ja" becomes "en" while "es" stays "es".
        final String[] LANGS = {"hi", "zh", "es", "fr", "pt", "in", "de"};
        String phoneLanguage = Locale.getDefault().getLanguage();


        if (!Arrays.asList(LANGS).contains(phoneLanguage))
            phoneLanguage = "en";
        // Marks the row in the adapter. Saving still waits for Done.
        languageAdapter.selectLanguage(phoneLanguage);
        selectedLanguage = phoneLanguage;

        languageList.setLayoutManager(layoutManager);
        languageList.setAdapter(languageAdapter);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before the save and the start of TutorialActivity, whose
                // "INTRO_FROM_SPLASH" extra is set to true.
                SharedPrefs.instance.incrementFirst(LanguageStartActivity.this);
                LanguageHelper.saveLanguage( getBaseContext(), selectedLanguage);
                startActivity(new Intent(LanguageStartActivity.this, TutorialActivity.class).putExtra("INTRO_FROM_SPLASH",true));
                // finish() removes this screen, so backing out of the tutorial does not come back
                // here.
                finish();
            }
        });

    }

}
