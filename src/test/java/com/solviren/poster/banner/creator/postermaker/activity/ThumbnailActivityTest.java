/*
 * Opens the asset thumbnail picker on the logos folder and checks the result it hands back when an
 * item is tapped. The intent extras choose the folder, title, picker flag, column count and a
 * colour filter. The activity must list the folder's assets, and on a tap it must set RESULT_OK
 * with the asset path and the picker flag, then finish.
 */
package com.solviren.poster.banner.creator.postermaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.solviren.poster.banner.creator.postermaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailActivityTest {
    @Test
    public void tappedAssetReturnsItsPathAndThePickerFlag() {
        // image_picker is set here so the test can see it echoed back in the result intent.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ThumbnailActivity.class).putExtra("folder_name", "logos")
                .putExtra("title", "Logos").putExtra("image_picker", true).putExtra("num_columns", 4).putExtra("color_filter", 0xFF3700B3);
        ThumbnailActivity a = Robolectric.buildActivity(ThumbnailActivity.class, in).setup().get();
        GridView grid = a.findViewById(R.id.thumbGrid);
        // The logos folder holds three assets, and every one becomes a grid item.
        assertEquals(3, grid.getAdapter().getCount());
        // Position 1 is the second asset, so its path ends in logo2.png.
        grid.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("assets://logos/logo2.png", shadowOf(a).getResultIntent().getStringExtra("image_path"));
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("image_picker", false));
        assertTrue(a.isFinishing());
    }
}
