/*
 * Lets the user pick a poster aspect ratio from a list, or pick a gallery image whose shape
 * chooses one, and then opens PosterMakerActivity. The choice is passed through the static
 * EditorView.layoutVariant, which is cleared to 0 on create and set before the editor starts. A
 * picked image is decoded only to compare its height and width, and its URI goes to the editor as
 * URIBACKGROUND. App-open ads on resume are turned off for this activity while the picker is open
 * and turned on again in onResume.
 */
package com.solviren.poster.banner.creator.postermaker.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazic.ads.util.AppOpenManager;
import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.data.TextData;
import com.solviren.poster.banner.creator.postermaker.edit.PosterMakerActivity;
import com.solviren.poster.banner.creator.postermaker.editer.EditorView;

import app.ids.ViewIds;
import app.adapter.PositionListener;
import app.adapter.PosterSizeAdapter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SizeActivity extends BaseAdActivity {
    /**
     * Caches views by id. Only non-null lookups are stored, so a missing id is looked up again on
     * every call.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    private RecyclerView recyclerView;
    /**
     * Elapsed-realtime of the last accepted size tap; it starts at 0.
     */
    private long lastClickTime;

    /**
     * Marks the gallery pick in onActivityResult; results with any other code are ignored.
     */
    private final int pickImageRequestCode = 1233;

    private static final void onPickImageClick(SizeActivity activity, View view) {
        // Keeps the app-open ad from showing when the user returns from the picker; onResume turns
        // it back on.
        AppOpenManager.getInstance().disableAppResumeWithActivity(SizeActivity.class);
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        activity.startActivityForResult(i, activity.pickImageRequestCode);
    }

    private static final void onCloseClick(SizeActivity activity, View view) {
        activity.finish();

    }

    public View findCachedViewById(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(id));
        if (view == null) {
            View viewFindViewById = findViewById(id);
            if (viewFindViewById != null) {
                view = viewFindViewById;
                map.put(Integer.valueOf(id), view);
            } else {
                view = null;
            }
        }
        return view;
    }

    public final long getLastClickTime() {
        return this.lastClickTime;
    }

    public final void setLastClickTime(long time) {
        this.lastClickTime = time;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Drawable drawableCreateFromStream;
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode != this.pickImageRequestCode || resultCode != RESULT_OK || intent == null) {
            return;
        }
        // A null data URI becomes the string null, which cannot be opened, so the default drawable
        // below is used.
        String uri = String.valueOf(intent.getData());
        Intent i = new Intent(this, PosterMakerActivity.class);
        i.putExtra("URIBACKGROUND", uri);
        // Try-with-resources closes the stream. Any failure to open or decode leaves the drawable
        // null.
        try (InputStream stream = getContentResolver().openInputStream(Uri.parse(uri))) {
            drawableCreateFromStream = Drawable.createFromStream(stream, uri);
        } catch (Exception unused) {
            drawableCreateFromStream = null;
        }
        if (drawableCreateFromStream == null) {
            drawableCreateFromStream = getResources().getDrawable(R.drawable.img_home_1);
        }
        int intrinsicHeight = drawableCreateFromStream.getIntrinsicHeight();
        int intrinsicWidth = drawableCreateFromStream.getIntrinsicWidth();
        // The image's shape picks the variant that matches the list built in onCreate. Taller than
        // wide gives 2 (the 2:3 entry), wider gives 7 (the 3:2 entry), and equal sides give 1
        // (square). E.g. a 1080 x 1920 image yields 2.
        if (intrinsicHeight > intrinsicWidth) {
            EditorView.layoutVariant = 2;
        } else if (intrinsicHeight < intrinsicWidth) {
            EditorView.layoutVariant = 7;
        } else {
            EditorView.layoutVariant = 1;
        }
        // Unlike a size tap, this path does not finish the activity.
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_size);

        // Cleared so a variant left over from an earlier visit does not carry into the editor.
        EditorView.layoutVariant = 0;

        ArrayList<TextData> textEntityList = new ArrayList<>();
        // Entry 0 is square and the ten ratios follow at positions 1 to 10. A tap sets
        // layoutVariant to position + 1, so 16:9 at position 5 becomes 6.
        textEntityList.add(new TextData(1, R.drawable.img_size, getString(R.string.Square) + " 1:1", 0));

        String[] ratios = {"2:3", "3:4", "4:5", "7:10", "16:9", "3:2", "4:3", "5:4", "7:5", "5:2"};

        for (int i = 0; i < ratios.length; i++) {
            textEntityList.add(new TextData(1, R.drawable.img_size, ratios[i], 0));

        }
        PosterSizeAdapter adapter = new PosterSizeAdapter(this, textEntityList, new PositionListener() {
            @Override
            public void onPositionSelected(int pos) {
                // Taps within 1000 ms of the last accepted one are ignored, so a double tap cannot
                // start the editor twice.
                if (SystemClock.elapsedRealtime() - getLastClickTime() < 1000) {
                    return;
                }
                setLastClickTime(SystemClock.elapsedRealtime());
                Intent intent = new Intent(SizeActivity.this, PosterMakerActivity.class);
                EditorView.layoutVariant = pos + 1;
                startActivity(intent);
                finish();
            }
        });
        recyclerView = findViewById(R.id.rv_custom_size);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The button ids come from ViewIds and are looked up through the view cache.
        findCachedViewById(ViewIds.pickImageButton).setOnClickListener(view -> onPickImageClick(this, view));
        findCachedViewById(ViewIds.closeButton).setOnClickListener(view -> onCloseClick(this, view));
        loadBannerAd();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item acts like back and reports the event as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Turns app-open ads back on for this activity on every return, including the return from
        // the image picker.
        AppOpenManager.getInstance().enableAppResumeWithActivity(SizeActivity.class);
    }
}
