/*
 * Behavioural tests of the editor canvas. Each starts from the fixture inflated in CanvasTestBase
 * and drives the real views through dialogs, raw touches and clicks inside popups. They check that
 * stickers are added, selected, moved, scaled, rotated, copied, flipped and removed. They also
 * check that the layers and background popups list items, select and reorder them and change the
 * background, that the grid toggles, and that saveImage writes JPEG or PNG files matching the
 * canvas. Native graphics mode gives the bitmaps real pixels, which the save test reads back.
 */
package com.solviren.poster.banner.creator.postermaker.editer;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.listeners.collageview.CollageCard;
import com.solviren.poster.banner.creator.postermaker.listeners.collageview.CollageView;
import com.solviren.poster.banner.creator.postermaker.listeners.collageview.LayerAdapter;
import com.solviren.poster.banner.creator.postermaker.listeners.collageview.LayerDragCallback;
import com.solviren.poster.banner.creator.postermaker.sticker.DrawableSticker;
import com.solviren.poster.banner.creator.postermaker.sticker.Sticker;
import com.solviren.poster.banner.creator.postermaker.sticker.TextSticker;
import com.solviren.poster.banner.creator.postermaker.views.ColorSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import app.editor.gradient.GradientBackgroundDrawable;
import app.editor.listener.EditorViewListener;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorViewJobsTest extends CanvasTestBase {

    @Test
    public void textsFromTheDialogAndADrawableAreAddedAndCounted() {
        addText("Summer sale today");
        addText("Fifty percent off");
        addDrawable(Color.BLUE, 80, 60);
        // Two text stickers and one drawable. The list keeps insertion order, so index 1 is the
        // second text, and the drawable, added last, is current.
        assertEquals(3, sv.getStickerCount());
        assertEquals("Fifty percent off", ((TextSticker) sv.getStickers().get(1)).getText());
        assertTrue(sv.getCurrentSticker() instanceof DrawableSticker);
    }

    @Test
    public void touchSelectsMovesPinchesAndRotatesASticker() {
        addText("Summer sale today");
        DrawableSticker s = addDrawable(Color.RED, 80, 60);
        // Handling is moved to the text first, so the next down on the drawable's centre has to
        // select the drawable by hit test.
        sv.setHandlingSticker(sv.getStickers().get(0));
        float[] c = s.getMappedCenter();
        touch(sv, MotionEvent.ACTION_DOWN, c[0], c[1]);
        assertSame(s, sv.getCurrentSticker());
        touch(sv, MotionEvent.ACTION_MOVE, c[0] + 30, c[1] + 20);
        touch(sv, MotionEvent.ACTION_UP, c[0] + 30, c[1] + 20);
        // A single-pointer drag moves the centre by exactly the finger delta, (30, 20).
        assertArrayEquals(new float[]{c[0] + 30, c[1] + 20}, s.getMappedCenter(), 0.01f);
        c = s.getMappedCenter();
        touch(sv, MotionEvent.ACTION_DOWN, c[0] - 20, c[1]);
        // The two fingers start 40 pixels apart around the centre and spread to 80, so the
        // expected scale is 80 / 40 = 2.
        touch(sv, MotionEvent.ACTION_POINTER_DOWN, c[0] - 20, c[1], c[0] + 20, c[1]);
        touch(sv, MotionEvent.ACTION_MOVE, c[0] - 40, c[1], c[0] + 40, c[1]);
        assertEquals(2f, s.getScale(), 0.01f);
        // Turning the same 80-pixel span from horizontal to vertical keeps the scale at 2 and
        // rotates the sticker by 90 degrees; abs is taken because the sign depends on the rotation
        // direction convention.
        touch(sv, MotionEvent.ACTION_MOVE, c[0], c[1] - 40, c[0], c[1] + 40);
        assertEquals(90f, Math.abs(s.getRotation()), 0.01f);
    }

    @Test
    public void stickerPopupCopiesAndFlipsAndTheDeleteIconRemoves() {
        addText("Summer sale today");
        TextSticker text = (TextSticker) sv.getCurrentSticker();
        // Scale 1 and a 40-pixel shift give a known on-screen box. The point (p[2], p[3]) is where
        // the options icon is tapped, and (p[0], p[1]) is where the delete icon is tapped.
        sv.setScale(text, 1f);
        sv.translate(text, 40, 40);
        float[] p = sv.getStickerBounds(text);
        tap(sv, p[2], p[3]);
        // The popup must actually be attached and shown, not merely created.
        assertTrue(editor.popup.getContentView().isAttachedToWindow() && editor.popup.getContentView().isShown());
        editor.popup.getContentView().findViewById(R.id.copySticker).performClick();
        assertEquals(2, sv.getStickerCount());
        TextSticker copy = (TextSticker) sv.getCurrentSticker();
        assertNotSame(text, copy);
        assertEquals("Summer sale today", copy.getText());
        p = sv.getStickerBounds(copy);
        tap(sv, p[2], p[3]);
        editor.popup.getContentView().findViewById(R.id.flipSticker).performClick();
        // A horizontal flip appears as a negative X scale in the sticker's matrix.
        assertTrue(copy.getMatrixValue(copy.getMatrix(), Matrix.MSCALE_X) < 0);
        p = sv.getStickerBounds(copy);
        // Tapping the first corner point hits the delete icon, which removes the copy and leaves
        // only the original.
        tap(sv, p[0], p[1]);
        assertEquals(1, sv.getStickerCount());
        assertFalse(sv.getStickers().contains(copy));
    }

    @Test
    public void drawableStickerPopupOpensFromItsIconAndChangesTheShape() {
        DrawableSticker s = addDrawable(Color.GREEN, 100, 100);
        float[] p = sv.getStickerBounds(s);
        tap(sv, p[2], p[3]);
        // A drawable sticker gets the shape popup instead of the text popup; the star item
        // identifies it.
        assertNotNull(editor.popup.getContentView().findViewById(R.id.drwStar));
        editor.popup.getContentView().findViewById(R.id.drwCircle).performClick();
        // alphaSticker reveals the range bar. Setting the bar to 100 is expected to give an alpha
        // of exactly 100, not a value scaled to 0..255.
        editor.popup.getContentView().findViewById(R.id.alphaSticker).performClick();
        ((android.widget.SeekBar) editor.popup.getContentView().findViewById(R.id.rangeBar)).setProgress(100);
        assertEquals(100, s.getAlpha());
    }

    @Test
    public void layersPopupListsStickersAndATapSelects() {
        Sticker first = addDrawable(Color.RED, 60, 60);
        addDrawable(Color.BLUE, 60, 60);
        activity.findViewById(R.id.layersLabelView).performClick();
        idle(0);
        RecyclerView list = (RecyclerView) inPopup(R.id.recyclerView);
        // RecyclerView creates view holders only after measure and layout, so the list inside the
        // popup content is laid out by hand. Otherwise findViewHolderForAdapterPosition would find
        // nothing.
        list.measure(0, 0);
        list.layout(0, 0, 400, 400);
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 0 is expected to be the first sticker added.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.contentLayout).performClick();
        assertSame(first, sv.getCurrentSticker());
    }

    @Test
    public void backgroundTakesAColourAGradientAndLockableReorderablePhotoCards() {
        activity.findViewById(R.id.bgLabelView).performClick();
        idle(0);
        ColorSeekBar bar = (ColorSeekBar) inPopup(R.id.colorSeekBar);
        // Laying the bar out 200 pixels wide puts x = 50 at a quarter of its width, so the touch
        // should pick colorAt(0.25f).
        bar.layout(0, 0, 200, 30);
        touch(bar, MotionEvent.ACTION_DOWN, 50, 15);
        assertEquals(ColorSeekBar.colorAt(0.25f), ((ColorDrawable) sv.getBackground()).getColor());
        inPopup(R.id.pickGradient).performClick();
        idle(0);
        RecyclerView gradients = (RecyclerView) inPopup(R.id.gradientsView);
        gradients.measure(0, 0);
        gradients.layout(0, 0, 200, 400);
        // The first gradient tile replaces the flat colour with a GradientBackgroundDrawable.
        gradients.getChildAt(0).performClick();
        assertTrue(sv.getBackground() instanceof GradientBackgroundDrawable);

        CollageView collage = editor.getCollageView();
        // Each new card starts locked; both cards join the collage in creation order.
        CollageCard a = editor.getNewCardView(), b = editor.getNewCardView();
        assertTrue(a.isCardLocked());
        // Two ACTION_UP events are sent without downs. The card is expected to treat the pair as a
        // double tap and open its menu, whose lock button then unlocks b.
        touch(b, MotionEvent.ACTION_UP, 5, 5);
        touch(b, MotionEvent.ACTION_UP, 5, 5);
        idle(0);
        inPopup(R.id.bgLock).performClick();
        assertFalse(b.isCardLocked());
        activity.findViewById(R.id.bgLabelView).performClick();
        idle(0);
        RecyclerView cards = (RecyclerView) inPopup(R.id.recyclerView);
        cards.measure(0, 0);
        cards.layout(0, 0, 200, 400);
        LayerAdapter adapter = (LayerAdapter) cards.getAdapter();
        // Dragging row 0 onto row 1 through the drag callback must reorder both the collage's card
        // list and its child views, so b comes first and a becomes child 1.
        new LayerDragCallback(adapter).onMove(cards, cards.findViewHolderForAdapterPosition(0), cards.findViewHolderForAdapterPosition(1));
        assertSame(b, collage.getListCards().get(0));
        assertSame(a, collage.getChildAt(1));
    }

    @Test
    public void gridShowsAndHidesFromTheBackgroundPopup() {
        activity.findViewById(R.id.bgLabelView).performClick();
        idle(0);
        TextView grid = (TextView) inPopup(R.id.pixelGridViewSwitch);
        // The switch starts labelled to show the grid, which means the grid is hidden at first.
        assertEquals(activity.getString(R.string.ShowGrid), grid.getText().toString());
        grid.performClick();
        assertTrue(editor.isGridVisible());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pixelGridView).getVisibility());
        // setGridVisible(false) hides the grid view with GONE, not INVISIBLE.
        editor.setGridVisible(false);
        assertEquals(View.GONE, activity.findViewById(R.id.pixelGridView).getVisibility());
    }

    @Test
    public void saveImageWritesJpegAndPngWithStickersAndBackgroundButNoGrid() throws Exception {
        // A one-element array lets the anonymous listener record the path passed to onSave.
        final String[] saved = new String[1];
        editor.setEditorViewListener(new EditorViewListener() {
            public void onPickBackground() {}
            public void onCanvasTouch(MotionEvent event) {}
            public void onPickBackgroundCollage() {}
            public void onStickerFocused(Sticker sticker) {}
            public void onSave(String path) { saved[0] = path; }
        });
        sv.setBackground(new ColorDrawable(Color.YELLOW));
        DrawableSticker s = addDrawable(Color.BLUE, 40, 40);
        // The grid is visible while saving, so the pixel checks below show that it is left out of
        // the image.
        editor.setGridVisible(true);
        idle(100);
        float[] c = s.getMappedCenter();
        // In the dialog that saveImage shows, BUTTON_POSITIVE is expected to choose JPEG and
        // BUTTON_NEUTRAL to choose PNG.
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL}) {
            File file = File.createTempFile("poster", ".img");
            editor.saveImage(file);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            dialog.getButton(which).performClick();
            idle(0);
            // Each choice must close the dialog and report the file's absolute path to the
            // listener.
            assertFalse(dialog.isShowing());
            assertEquals(file.getAbsolutePath(), saved[0]);
            BitmapFactory.Options o = new BitmapFactory.Options();
            byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
            Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
            assertEquals(which == DialogInterface.BUTTON_POSITIVE ? "image/jpeg" : "image/png", o.outMimeType);
            // The image is as wide as the sticker view, not as wide as the whole editor.
            assertEquals(sv.getWidth(), image.getWidth());
            // The sticker centre must stay mostly blue even after JPEG compression, which is why
            // thresholds are used instead of exact colours.
            int px = image.getPixel((int) c[0], (int) c[1]);
            assertTrue(Color.blue(px) > 200 && Color.red(px) < 50);
            // The probed column uses integer division: for a 480-pixel editor and view it is 480 /
            // (480 / 100) = 480 / 4 = 120. The top 60 pixels of that column must read as the
            // yellow background.
            int cell = sv.getWidth() / (editor.getMeasuredWidth() / 100);
            for (int y = 0; y < 60; y++) {
                int bg = image.getPixel(cell, y);
                assertTrue(Color.red(bg) > 200 && Color.green(bg) > 200 && Color.blue(bg) < 60);
            }
        }
    }
}
