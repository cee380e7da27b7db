/*
 * Robolectric tests drive the poster canvas through the helpers and fields inherited from
 * CanvasTestBase, such as sv, editor, activity, addDrawable, addText, idle and inPopup. They check
 * that hit testing picks the sticker drawn last and respects rotation, and that dragging a row in
 * the layers popup reorders drawing. They also check that the text background sliders share one
 * seek bar, and that gradient keys round-trip to the right shader type.
 */
package com.solviren.poster.banner.creator.postermaker.editer;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.SweepGradient;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.sticker.DrawableSticker;
import com.solviren.poster.banner.creator.postermaker.sticker.RectangleDrawable;
import com.solviren.poster.banner.creator.postermaker.sticker.StickerListAdapter;
import com.solviren.poster.banner.creator.postermaker.sticker.StickerTouchCallback;
import com.solviren.poster.banner.creator.postermaker.sticker.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.editor.gradient.GradientColors;
import app.editor.gradient.GradientItem;

@RunWith(RobolectricTestRunner.class)
public class CanvasRulesTest extends CanvasTestBase {

    @Test
    public void hitTestingFindsTheTopStickerAndFollowsRotation() {
        DrawableSticker bottom = addDrawable(Color.RED, 100, 100);
        // Top is added after bottom, so it wins where both cover the point, including bottom's
        // centre. A point 30 below that centre is outside top's 20-pixel extent but inside
        // bottom's 100.
        DrawableSticker top = addDrawable(Color.BLUE, 100, 20);
        float[] c = bottom.getMappedCenter();
        assertSame(top, sv.findSticker(c[0], c[1]));
        assertSame(bottom, sv.findSticker(c[0], c[1] + 30));
        // A 90-degree turn makes top's thin extent run along x, so y+30 now hits top and x+30
        // falls only on bottom.
        sv.rotate(top, 90);
        assertSame(top, sv.findSticker(c[0], c[1] + 30));
        assertSame(bottom, sv.findSticker(c[0] + 30, c[1]));
        // An offset of 60 on each axis is beyond the 50-pixel half extent of either sticker, so
        // nothing is hit.
        assertNull(sv.findSticker(c[0] + 60, c[1] + 60));
    }

    @Test
    public void draggingALayerRowChangesTheDrawingOrder() {
        DrawableSticker a = addDrawable(Color.RED, 100, 100);
        DrawableSticker b = addDrawable(Color.GREEN, 100, 100);
        DrawableSticker c = addDrawable(Color.BLUE, 100, 100);
        float[] center = a.getMappedCenter();
        // With three equal stickers stacked, the last one added is the one hit.
        assertSame(c, sv.findSticker(center[0], center[1]));
        activity.findViewById(R.id.layersLabelView).performClick();
        idle(0);
        RecyclerView list = (RecyclerView) inPopup(R.id.recyclerView);
        // Measuring and laying out the list creates the view holders;
        // findViewHolderForAdapterPosition would find none for positions 0 and 2 without it.
        list.measure(0, 0);
        list.layout(0, 0, 400, 400);
        // Moving row 0 onto row 2 moves a from first to last in the sticker list. The checks below
        // show that list order is drawing order, so a is now hit first.
        new StickerTouchCallback((StickerListAdapter) list.getAdapter())
                .onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(2));
        assertEquals(List.of(b, c, a), sv.getStickers());
        assertSame(a, sv.findSticker(center[0], center[1]));
    }

    @Test
    public void rectangleSlidersEachReadAndWriteOneProperty() {
        addText("Summer sale today");
        TextSticker text = (TextSticker) sv.getCurrentSticker();
        RectangleDrawable box = text.getRectangleDrawable();
        editor.showPopup(R.layout.layout_popup_text_sticker, editor.textOptionsCallback, 0);
        SeekBar bar = editor.popup.getContentView().findViewById(R.id.rangeBar);
        // Each pair is a button id and a progress value. Clicking the button picks which property
        // the shared rangeBar writes.
        int[][] slots = {{R.id.textBgWidth, 240}, {R.id.textBgHeight, 180}, {R.id.textBgRound, 30}, {R.id.textBgOutline, 6}};
        for (int[] slot : slots) {
            editor.popup.getContentView().findViewById(slot[0]).performClick();
            bar.setProgress(slot[1]);
        }
        assertEquals(240, box.getWidth());
        assertEquals(240, text.getWidth());
        assertEquals(180, text.getHeight());
        assertEquals(30, box.getRadius());
        assertEquals(6, box.getStrokeWidth());
        assertTrue(text.hasRectangleBorder() && editor.hasBorder);
        // Reselecting the round slot loads its stored value back into the bar.
        editor.popup.getContentView().findViewById(R.id.textBgRound).performClick();
        assertEquals(30, bar.getProgress());
        editor.popup.getContentView().findViewById(R.id.textBgWidth).performClick();
        // The test expects progress 40 on the width slot to leave the box width at 240.
        bar.setProgress(40);
        assertEquals(240, box.getWidth());
    }

    @Test
    public void gradientKeysRoundTrip() {
        Class<?>[] shaders = {LinearGradient.class, RadialGradient.class, SweepGradient.class};
        List<List<GradientItem>> kinds = List.of(GradientColors.linearGradients(), GradientColors.radialGradients(), GradientColors.sweepGradients());
        // Index k walks shaders and kinds in parallel, so each gradient list is checked against
        // its own shader class.
        for (int k = 0; k < 3; k++)
            for (GradientItem item : kinds.get(k)) {
                GradientItem back = GradientColors.fromKey(item.getKey());
                assertEquals(item.getKey(), back.getKey());
                assertTrue(shaders[k].isInstance(back.createShader(10, 10)));
                // Keys are required not to parse as plain integers.
                assertThrows(NumberFormatException.class, () -> Integer.parseInt(item.getKey()));
            }
        // An unknown index, an unknown prefix and an empty key all map to null.
        assertNull(GradientColors.fromKey("linear_99"));
        assertNull(GradientColors.fromKey("plain_1"));
        assertNull(GradientColors.fromKey(""));
    }
}
