/*
 * Opens with the extras folder_name and title plus layout options, lists the file names in that
 * assets folder and shows them in a grid. The grid's column count, item height and tint come from
 * extras, with defaults of 3 columns, height 100 and colour filter -1.
 */
package com.solviren.poster.banner.creator.postermaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solviren.poster.banner.creator.postermaker.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import app.adapter.AssetImageAdapter;

/**
 * Grid of the images in one assets folder. A tap returns "assets://folder/file" as image_path and
 * echoes image_picker.
 */
public class ThumbnailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thumbnail);
        Intent in = getIntent();
        String folder = in.getStringExtra("folder_name");
        ((TextView) findViewById(R.id.thumbTitle)).setText(in.getStringExtra("title"));
        findViewById(R.id.thumbBack).setOnClickListener(v -> finish());
        ArrayList<String> files = new ArrayList<>();
        try {
            // If the folder cannot be listed, the error is only printed and the grid stays empty.
            files.addAll(Arrays.asList(getAssets().list(folder)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        AssetImageAdapter adapter = new AssetImageAdapter(this, files, folder, !in.getBooleanExtra("fit_center", false));
        adapter.setItemHeight(in.getIntExtra("item_height", 100));
        adapter.setTintColor(in.getIntExtra("color_filter", -1));
        GridView grid = findViewById(R.id.thumbGrid);
        grid.setNumColumns(in.getIntExtra("num_columns", 3));
        grid.setAdapter(adapter);
        // The lambda captures the launching intent, so image_picker is read from it at the moment
        // of the tap.
        grid.setOnItemClickListener((parent, view, position, id) -> {
            Intent result = new Intent();
            result.putExtra("image_path", "assets://" + adapter.getItem(position));
            result.putExtra("image_picker", in.getBooleanExtra("image_picker", false));
            // RESULT_OK is set only here. Leaving with the back button finishes with no result,
            // which the caller receives as RESULT_CANCELED.
            setResult(RESULT_OK, result);
            finish();
        });
    }
}
