/*
 * In-app language picker. It builds a fixed list of eight languages with the device language
 * first, marks the saved choice in a LanguageAdapter, and on a tap saves the code and opens
 * MainActivity afresh. Back leaves without saving anything.
 */
package com.solviren.poster.banner.creator.postermaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.LanguageAdapter;
import app.listener.LanguageSelectListener;

import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.model.LanguageModel;
import com.solviren.poster.banner.creator.postermaker.util.LanguageHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageActivity extends BaseAdActivity {

    RecyclerView languageList;

    ImageView backButton;

    /**
     * Rebuilt on each loadLanguages() call, and the adapter is given this same list.
     */
    List<LanguageModel> languages;
    private void loadLanguages()
    {
        languages = new ArrayList<>();

        // The device's language code, such as "fr". It is matched against each entry's code to
        // choose the row that goes first.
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
            // Example with device "fr": add(0) gives fr, en, hi, zh, es, fr, pt, in, de, and
            // remove(5) drops the old copy, leaving fr, en, hi, zh, es, pt, in, de. For "en" the
            // order stays the same, and an unlisted language changes nothing.
            if (languages.get(i).getCode().equals(phoneLanguage)){
                languages.add(0, languages.get(i));
                languages.remove(i + 1);
            }
        }
    }

    public void goToMain(){
        // finishAffinity closes this activity and those below it that share its affinity, so
        // MainActivity starts without the old screens beneath it.
        finishAffinity();
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

        languageList = findViewById(R.id.recyclerView);
        backButton = findViewById(R.id.btn_back);

        loadLanguages();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);



        LanguageAdapter languageAdapter = new LanguageAdapter(languages , new LanguageSelectListener() {
            @Override
            public void onLanguageSelected(String languageCode) {
                // The code is stored first, and only then is MainActivity opened.
                LanguageHelper.saveLanguage( getBaseContext(), languageCode);
                goToMain();
            }
        }, this);

        // This only highlights the stored language. The row order still follows the device
        // language.
        String savedLanguage = LanguageHelper.getSavedLanguage(getBaseContext());
        languageAdapter.setSelectedLanguage(savedLanguage);

        languageList.setLayoutManager(layoutManager);
        languageList.setAdapter(languageAdapter);

        loadBannerAd();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
