package com.solviren.poster.banner.creator.postermaker.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.activity.ImageDetailActivity;
import com.solviren.poster.banner.creator.postermaker.activity.OptionsActivity;
import com.solviren.poster.banner.creator.postermaker.activity.ThumbnailActivity;
import com.solviren.poster.banner.creator.postermaker.data.AppDatabase;
import com.solviren.poster.banner.creator.postermaker.data.LocalDatabase;
import com.solviren.poster.banner.creator.postermaker.editer.EditorView;
import com.solviren.poster.banner.creator.postermaker.listeners.colorpicker.ColorView;
import com.solviren.poster.banner.creator.postermaker.listeners.commonproject.HorizontalScrollMenuView;
import com.solviren.poster.banner.creator.postermaker.model.CardSaved;
import com.solviren.poster.banner.creator.postermaker.model.template.ItemTopic;
import com.solviren.poster.banner.creator.postermaker.model.template.TextTemplate;
import com.solviren.poster.banner.creator.postermaker.sticker.DrawableSticker;
import com.solviren.poster.banner.creator.postermaker.sticker.Sticker;
import com.solviren.poster.banner.creator.postermaker.sticker.TextSticker;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The editor's jobs, driven through its own menus, panels and dialogs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class PosterMakerActivityTest {
    private PosterMakerActivity a;

    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), PosterMakerActivity.class);
    }

    private PosterMakerActivity open(Intent intent) {
        PosterMakerActivity.showDraw = false;
        a = Robolectric.buildActivity(PosterMakerActivity.class, intent).setup().get();
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int menuId, int position) {
        RecyclerView rv = (RecyclerView) ((HorizontalScrollMenuView) a.findViewById(menuId)).getChildAt(0);
        rv.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 3000, rv.getMeasuredHeight());
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private void toggle(int position) {
        a.toggleSwitch.getToggleSwitchesContainer().getChildAt(position).performClick();
    }

    /** Moves the panel's slider as a user would, to min + offset. */
    private void slide(int offset) {
        SeekBar bar = (SeekBar) ((ViewGroup) a.findViewById(R.id.seekBar)).getChildAt(0);
        ReflectionHelpers.callInstanceMethod(android.widget.ProgressBar.class, bar, "setProgressInternal",
                ClassParameter.from(int.class, offset), ClassParameter.from(boolean.class, true), ClassParameter.from(boolean.class, false));
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void press(int button) {
        dialog().findViewById(button).performClick();
        idle();
    }

    /** The first view group under root holding exactly n children. */
    private static ViewGroup group(View root, int n) {
        if (!(root instanceof ViewGroup)) return null;
        ViewGroup g = (ViewGroup) root;
        if (g.getChildCount() == n) return g;
        for (int i = 0; i < g.getChildCount(); i++) {
            ViewGroup found = group(g.getChildAt(i), n);
            if (found != null) return found;
        }
        return null;
    }

    private TextSticker addText(String text) {
        click(R.id.hsmvMain, 1);
        find(dialog().getWindow().getDecorView(), EditText.class).setText(text);
        press(android.R.id.button1);
        return (TextSticker) a.stickerView.getCurrentSticker();
    }

    private Intent nextStarted() {
        return shadowOf(a).getNextStartedActivity();
    }

    private void reply(int request, Intent next, String path) {
        Intent data = new Intent().putExtra("image_path", path).putExtra("image_picker", next.getBooleanExtra("image_picker", false));
        a.onActivityResult(request, Activity.RESULT_OK, data);
        for (int i = 0; i < 100 && a.stickerView.getStickerCount() == 0; i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
        idle();
    }

    @Test
    public void templateOpensWithItsTextAndBackgroundAndSavesAsANewDesign() {
        CardSaved other = new CardSaved();
        other.setBackground("7");
        other.setId(5);
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).cardSavedDao().insert(other);
        ItemTopic topic = new ItemTopic();
        topic.setId(5);
        topic.setIdParent(0);
        topic.setLinkBackground("http://127.0.0.1:1/bg.png");
        topic.setLinkBackgroundCard("");
        topic.setTexts(new ArrayList<>(Arrays.asList(new Gson().fromJson("{\"text\":\"Sale\",\"font\":\"fonts/Simple/f1.ttf\",\"color\":-65536,"
                + "\"rectangleDrawable\":{\"width\":100,\"height\":40},\"alignment1\":\"ALIGN_CENTER\",\"lineSpacingMultiplier\":1.0}", TextTemplate.class))));
        LocalDatabase.getInstance(RuntimeEnvironment.getApplication()).itemTopicDao().insert(topic);
        open(intent().putExtra("INDEXImage", 5).putExtra("isLocal", false).putExtra("ID_Parent", 0));
        assertEquals("Sale", ((TextSticker) a.stickerView.getStickers().get(0)).getText());
        a.saveAndShowResult("/x.jpg");
        CardSaved saved = AppDatabase.getInstance(a).cardSavedDao().getById(5);
        assertEquals("7", saved.getBackground());
        boolean found = false;
        for (CardSaved c : AppDatabase.getInstance(a).cardSavedDao().getAll())
            found |= "/x.jpg".equals(c.getLinkImage()) && "http://127.0.0.1:1/bg.png".equals(c.getBackground()) && c.getTextStickers().size() == 1;
        assertTrue(found);
    }

    @Test
    public void photoBackgroundIsShownAndStored() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        String uri = android.net.Uri.fromFile(png).toString();
        open(intent().putExtra("URIBACKGROUND", uri));
        assertNotNull(a.stickerView.getBackground());
        assertEquals(uri, a.savedCard.getBackground());
    }

    @Test
    public void canvasColourFromWheelRowPresetsAndCustom() {
        open(intent());
        click(R.id.hsmvMain, 0);
        click(R.id.controlsHSMV, 0);
        com.flask.colorpicker.ColorPickerView wheel = find(dialog().getWindow().getDecorView(), com.flask.colorpicker.ColorPickerView.class);
        wheel.layout(0, 0, 200, 200);
        long t = android.os.SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 150, 60, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 150, 60, 0));
        press(android.R.id.button1);
        assertEquals(wheel.getSelectedColor(), a.stickerView.backgroundColor);
        assertNotEquals(Color.WHITE, a.stickerView.backgroundColor);
        ColorView row = a.findViewById(R.id.colorView);
        row.getChildAt(3).performClick();
        assertEquals(0xFFE53935, a.stickerView.backgroundColor);
        assertEquals("" + 0xFFE53935, a.savedCard.getBackground());
        click(R.id.childControlsHSMV, 1);
        group(dialog().getWindow().getDecorView(), 7).getChildAt(6).performClick();
        press(android.R.id.button1);
        assertEquals(0xFF3949AB, a.stickerView.backgroundColor);
        click(R.id.childControlsHSMV, 2);
        SeekBar red = find(dialog().getWindow().getDecorView(), SeekBar.class);
        red.setProgress(200);
        press(android.R.id.button1);
        assertEquals(0xFFC80000, a.stickerView.backgroundColor);
    }
}
