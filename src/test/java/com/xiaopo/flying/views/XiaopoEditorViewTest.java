/*
 * Tests a second EditorView class that is built in code from an AttributeSet instead of being
 * inflated. The editor helper sets four styleable attributes, makes the view the 400×400 content
 * of a plain activity and drains the looper. The tests check which labels and panels those
 * attributes switch on, and that an added sticker becomes current and is drawn. They also check
 * that the sticker's corner icon opens a popup whose items copy or remove text stickers, and that
 * a double tap on a collage card places the card menu above the card.
 */
package com.xiaopo.flying.views;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.sticker.DrawableSticker;
import com.solviren.poster.banner.creator.postermaker.sticker.TextSticker;
import com.xiaopo.flying.collageview.CollageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The second copy of the canvas, built from its styleable, shows a sticker added through it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XiaopoEditorViewTest {

    /**
     * JUnit builds a new test instance for each test method, so every test gets its own activity.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void builtWithItsAttributesItInflatesItsCanvasAndShowsAnAddedSticker() {
        EditorView editor = editor();

        assertFalse(editor.labelEnabled);
        assertTrue(editor.topLabelEnabled && editor.hasOptionLayout);
        assertFalse(editor.addPhotoEnabled);
        assertEquals(View.GONE, editor.findViewById(R.id.infoText).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.bgLabelView).getVisibility());
        assertEquals(View.VISIBLE, editor.stickerCountLabel.getVisibility());
        assertTrue(editor.getCollageView() instanceof CollageView);
        // The sticker view fills the 400-pixel layout given in editor().
        assertEquals(400, editor.getStickerView().getWidth());

        Bitmap red = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        DrawableSticker sticker = new DrawableSticker(activity, new BitmapDrawable(activity.getResources(), red));
        editor.getStickerView().addSticker(sticker);
        // The looper is drained before checking, so any work the add posts has run.
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(sticker, editor.getStickerView().getCurrentSticker());
        assertEquals(1, editor.getStickerView().getStickerCount());

        // A 100-pixel-wide bitmap drawn centred and unscaled spans x 150 to 250, so (200, 200)
        // must be red and (100, 200) must not.
        Bitmap image = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        editor.draw(new Canvas(image));
        assertEquals(Color.RED, image.getPixel(200, 200));
        assertNotEquals(Color.RED, image.getPixel(100, 200));

        // The menu icon on the sticker's top-right corner opens the shape menu through the popup kit.
        openMenu(editor);
        // Opening the menu on a drawable sticker is expected to set editMode to 4.
        assertEquals(4, editor.editMode);
        assertTrue(editor.popup.getContentView().isAttachedToWindow() && editor.popup.getContentView().isShown());
        assertNotNull(editor.popup.getContentView().findViewById(R.id.drwHeart));
    }

    @Test
    public void textMenuCopyCopiesAndRemoveRemoves() {
        EditorView editor = editor();
        editor.getStickerView().addSticker(new TextSticker(activity).setText("A text sticker to copy", true));
        TextView copy = openMenu(editor).findViewById(R.id.customSticker);
        // In this view the ids and labels are swapped compared with the other editor:
        // customSticker reads Copy and copySticker reads Remove.
        assertEquals("Copy", copy.getText().toString());
        copy.performClick();
        assertEquals(2, editor.getStickerView().getStickerCount());
        TextView remove = openMenu(editor).findViewById(R.id.copySticker);
        assertEquals("Remove", remove.getText().toString());
        remove.performClick();
        assertEquals(1, editor.getStickerView().getStickerCount());
    }

    @Test
    public void doubleTapOnACardShowsItsMenuAtTheCardRaisedByItsHeight() {
        EditorView editor = editor();
        com.xiaopo.flying.collageview.BorderCardView card = editor.getNewCardView();
        // Without fit-screen, the 100×80 bitmap gives a card 80 pixels high. After relayout the
        // handling card is fetched again and moved down 200, so taps at y 240 fall inside it.
        card.setFitScreen(false);
        card.setImageBitmap(Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888));
        editor.getCollageView().relayoutCards();
        card = editor.getCollageView().getHandlingCardView();
        card.setTranslationY(200);
        shadowOf(Looper.getMainLooper()).idle();
        // Two down/up pairs with looper drains in between form a double tap; both events of a pair
        // share one timestamp.
        for (int i = 0; i < 2; i++) {
            long t = SystemClock.uptimeMillis();
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
                editor.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50, 240, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        View menu = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        assertNotNull(menu.findViewById(R.id.bgLock));
        int[] loc = new int[2];
        card.getLocationOnScreen(loc);
        android.view.WindowManager.LayoutParams params = (android.view.WindowManager.LayoutParams) menu.getRootView().getLayoutParams();
        // The menu uses TOP|START gravity at the card's screen x and its screen y minus 80, the
        // card's height, so it sits directly above the card.
        assertEquals(android.view.Gravity.TOP | android.view.Gravity.START, params.gravity);
        assertEquals(loc[0] + "," + (loc[1] - 80), params.x + "," + params.y);
    }

    private EditorView editor() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.infoEnabled, "false")
                .addAttribute(R.attr.bgLabelEnabled, "true")
                .addAttribute(R.attr.stickerPanelEnabled, "true")
                .addAttribute(R.attr.stickerOptionsEnabled, "true")
                .build();
        EditorView editor = new EditorView(activity, attrs);
        activity.setContentView(editor, new ViewGroup.LayoutParams(400, 400));
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    private static View openMenu(EditorView editor) {
        // (p[2], p[3]) is the top-right corner, where the menu icon sits; the down and up there
        // share one timestamp.
        float[] p = editor.getStickerView().getStickerBounds(editor.getStickerView().getCurrentSticker());
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            editor.getStickerView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, p[2], p[3], 0));
        shadowOf(Looper.getMainLooper()).idle();
        return editor.popup.getContentView();
    }
}
