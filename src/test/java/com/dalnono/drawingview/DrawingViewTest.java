/*
 * Robolectric tests for a drawing view and its brushes, run with native graphics. Each test lays
 * out a fresh 200x200 view with undo and redo enabled, draws strokes through synthetic touch
 * events and reads colours back from exportDrawing. Together they pin down undo and redo history
 * including clear, brush sizes taken from a 0..1 fraction, bitmap-brush stamping, and an eraser
 * that keeps the background layers.
 */
package com.dalnono.drawingview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dalnono.drawingview.brush.BitmapBrush;
import com.dalnono.drawingview.brush.PenBrush;
import com.dalnono.drawingview.brushes.BrushSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingViewTest {
    private DrawingView view;

    @Before
    public void layOut() {
        view = new DrawingView(RuntimeEnvironment.getApplication(), null);
        view.setUndoAndRedoEnable(true);
        // Clearing an empty view is expected to return false, meaning there was nothing to clear.
        assertFalse(view.clear());
        view.layout(0, 0, 200, 200);
    }

    @Test
    public void undoHistoryKeepsStrokesAndClears() {
        assertFalse(view.clear());
        assertTrue(view.isUndoStackEmpty());
        stroke(20, 50, 180, 50);
        stroke(20, 150, 180, 150);
        // Undo is expected to remove only the last stroke, at y 150, and leave the first.
        assertTrue(view.undo());
        assertEquals(Color.WHITE, pixel(100, 150));
        assertNotEquals(Color.WHITE, pixel(100, 50));
        assertTrue(view.redo());
        assertNotEquals(Color.WHITE, pixel(100, 150));
        view.undo();
        // A new stroke after an undo is expected to discard the redo history.
        stroke(20, 100, 180, 100);
        assertTrue(view.isRedoStackEmpty());
        assertFalse(view.redo());
        // clear is expected to be undoable: undoing it brings back both remaining strokes, at y 50
        // and y 100.
        assertTrue(view.clear());
        assertEquals(Color.WHITE, pixel(100, 50));
        assertTrue(view.undo());
        assertNotEquals(Color.WHITE, pixel(100, 50));
        assertNotEquals(Color.WHITE, pixel(100, 100));
    }

    @Test
    public void sizeFractionGivesPixelsOfTheSelectedBrush() {
        PenBrush brush = new PenBrush(2, 42, 8);
        brush.setSize(0f);
        // The expected sizes are linear between 2 and 42: fraction 0.25 gives 2 + 0.25 × 40 = 12.
        assertEquals(2, brush.getSize());
        brush.setSize(1f);
        assertEquals(42, brush.getSize());
        brush.setSize(0.25f);
        assertEquals(12, brush.getSize());
        BrushSettings settings = view.getBrushSettings();
        settings.setSelectedBrushSize(1f);
        // The view's own settings are expected to reach 40 px at fraction 1 for the selected
        // brush, and brush index 4 to report 15 px.
        assertEquals(40, settings.getSelectedBrush().getSize());
        settings.setSelectedBrush(4);
        assertEquals(15, settings.getSelectedBrush().getSize());
    }

    @Test
    public void wideBitmapBrushStampsAtItsSmallestSize() {
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.BLACK);
        // A 200x100 stamp at fraction 0 is still expected to cover the centre pixel of a 10x10
        // page, tinted with the brush colour rather than keeping its black.
        BitmapBrush brush = new BitmapBrush(wide, 1, 15, 6);
        brush.setSize(0f);
        brush.setColor(Color.RED);
        Bitmap page = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        brush.drawPoint(new Canvas(page), 5, 5);
        assertEquals(Color.RED, page.getPixel(5, 5));
    }

    @Test
    public void eraserRemovesStrokesButNotBackground() {
        Bitmap image = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        view.setBackgroundImage(image);
        view.setDrawingBackground(Color.GREEN);
        // The expected results put the image colour under y 100 and the background colour under y
        // 10 once strokes are gone, so the eraser reveals what lies beneath instead of painting a
        // colour.
        stroke(20, 100, 180, 100);
        stroke(20, 10, 180, 10);
        // Brush index 4 acts as the eraser in this test.
        view.getBrushSettings().setSelectedBrush(4);
        stroke(100, 5, 100, 195);
        assertEquals(Color.BLUE, pixel(100, 100));
        assertEquals(Color.GREEN, pixel(100, 10));
        // x 40 is off the vertical erase line at x 100, so the stroke there stays black.
        assertEquals(Color.BLACK, pixel(40, 100));
        // Undoing the erase is expected to bring the stroke back over the image.
        view.undo();
        assertEquals(Color.BLACK, pixel(100, 100));
    }

    private int pixel(int x, int y) {
        // Each read exports afresh, so every check sees the view's current state.
        return view.exportDrawing().getPixel(x, y);
    }

    /**
     * Synthetic gesture of one down, ten evenly spaced moves and one up, 1 ms apart; from x 20 to
     * x 180, each move advances 16 px.
     */
    private void stroke(float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.onTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.onTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
