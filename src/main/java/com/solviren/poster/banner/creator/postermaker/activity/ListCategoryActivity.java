/*
 * Category list screen showing a two-column vertical staggered grid fed from
 * TopicRepository.topics, plus a banner ad loaded with the "banner_all" unit string. Back, by the
 * icon or the system button, finishes it.
 */
package com.solviren.poster.banner.creator.postermaker.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.adapter.CategoryOfActivityAdapter;
import app.topic.TopicRepository;

import com.amazic.ads.util.Admob;
import com.solviren.poster.banner.creator.postermaker.R;

public class ListCategoryActivity extends BaseAdActivity {
    private void onBackClicked(View view) {
        this.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_category);
        Admob.getInstance().loadBanner(this, getString(R.string.banner_all));
        RecyclerView recyclerView = findViewById(R.id.rcvCategory);
        // The icon goes through onBackPressed, so both back paths share its behaviour.
        findViewById(R.id.iv_back).setOnClickListener(view -> ListCategoryActivity.this.onBackClicked(view));
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL));
        try {
            // If building the adapter throws IndexOutOfBoundsException, the catch swallows it and
            // the grid keeps no adapter, so it shows nothing.
            recyclerView.setAdapter(new CategoryOfActivityAdapter(TopicRepository.topics, this));
        }catch (IndexOutOfBoundsException ignored){}
    }
}
