/*
 * A finger drawing surface with bitmap undo. Touch points are gathered into one reused
 * DrawingEvent, and the renderer draws them into a separate stroke layer, which onDraw shows live
 * over the drawing. On UP or CANCEL, commitStroke puts the layer onto the drawing bitmap, or cuts
 * it out for the eraser. When history is on, the pixels of the changed rectangle are kept before
 * and after. undo and redo copy those pixels back, and clear and setBackgroundImage reset the
 * strokes. The background colour and image are never painted into the drawing bitmap; onDraw and
 * exportDrawing add them underneath.
 */
package com.dalnono.drawingview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalnono.drawingview.brush.BitmapBrush;
import com.dalnono.drawingview.brush.BrushRenderer;
import com.dalnono.drawingview.brush.EraserBrush;
import com.dalnono.drawingview.brush.OvalBrush;
import com.dalnono.drawingview.brush.PenBrush;
import com.dalnono.drawingview.brush.RotatingBitmapBrush;
import com.dalnono.drawingview.brushes.Brush;
import com.dalnono.drawingview.brushes.BrushSettings;
import com.solviren.poster.banner.creator.postermaker.R;

import java.util.ArrayDeque;

/**
 * Canvas of strokes over a background colour and image. Each stroke is drawn by the selected brush
 * into a stroke layer and then put on the drawing layer; the area it changed is kept for undo.
 */
public class DrawingView extends View {
    public interface OnDrawListener {
        /**
         * Called after a stroke is committed inside the bitmap. It is not called for undo, redo or
         * clear.
         */
        void onDraw();
    }

    /** The pixels of one area before and after a change. */
    private static final class Action {
        /**
         * The rectangle is in drawing-bitmap pixels, and both bitmaps have exactly its size, so
         * they can be drawn back at its top-left corner.
         */
        final Rect rect;
        final Bitmap before;
        final Bitmap after;

        Action(Rect rect, Bitmap before, Bitmap after) {
            this.rect = rect;
            this.before = before;
            this.after = after;
        }
    }

    private final BrushSettings brushSettings;
    private final BrushRenderer renderer = new BrushRenderer();
    private final DrawingEvent event = new DrawingEvent();
    /**
     * record pushes onto the undo stack and empties the redo stack; step moves one action between
     * the two stacks.
     */
    private final ArrayDeque<Action> undoStack = new ArrayDeque<>();
    private final ArrayDeque<Action> redoStack = new ArrayDeque<>();
    /**
     * DST_OUT removes the drawing's pixels wherever the eraser stroke is opaque, which leaves them
     * transparent so the background shows through.
     */
    private final Paint erasePaint = new Paint();
    /**
     * SRC replaces pixels together with their alpha, so restoring a snapshot also brings back
     * pixels that were transparent.
     */
    private final Paint copyPaint = new Paint();
    private final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * This grows to cover every point of the current stroke, and commitStroke turns it into the
     * area saved for undo.
     */
    private final RectF strokeBounds = new RectF();
    private Bitmap drawing;
    private Bitmap strokeLayer;
    private Canvas drawingCanvas;
    private Bitmap backgroundImage;
    private int backgroundColor = Color.WHITE;
    private boolean undoAndRedoEnabled;
    /**
     * True while the bitmap is known to have no strokes. It lets clear() return false instead of
     * saving a pointless step.
     */
    private boolean cleared = true;
    /**
     * True from DOWN until UP or CANCEL. While it holds, undo, redo and clear are refused, so the
     * stroke layer and history stay in step.
     */
    private boolean inStroke;
    private OnDrawListener onDrawListener;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = getResources();
        // This order matches the selection indexes in BrushSettings, from 0 for the pen to 4 for
        // the eraser. Sizes are converted from dp to pixels.
        Brush[] brushes = {
                new PenBrush(dp(1), dp(40), 8),
                new RotatingBitmapBrush(BitmapFactory.decodeResource(res, R.drawable.brush_pencil), dp(1), dp(15), 6),
                new OvalBrush(dp(3), dp(30), 20),
                new BitmapBrush(BitmapFactory.decodeResource(res, R.drawable.brush_air), dp(1), dp(15), 6),
                new EraserBrush(dp(1), dp(30), 8)};
        for (Brush brush : brushes) {
            // A fraction of 0.5 picks the middle of each size range. Example: the pen at density 2
            // ranges from 2 to 80 px, so its size is 2 + 0.5 * 78 = 41 px.
            brush.setSize(0.5f);
            brush.setColor(Color.BLACK);
        }
        brushSettings = new BrushSettings(brushes);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        copyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    private int dp(float value) {
        // The result is never below 1 px. Example: 1 dp at density 1.5 rounds to 2 px.
        return Math.max(1, Math.round(value * getResources().getDisplayMetrics().density));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size keeps the existing bitmaps, so the strokes are not lost.
        if (w == 0 || h == 0) return;
        Bitmap old = drawing;
        drawing = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawingCanvas = new Canvas(drawing);
        // The old strokes are copied at the top-left. A larger view leaves the new area
        // transparent, and a smaller one crops the strokes. The stroke layer starts empty.
        if (old != null) drawingCanvas.drawBitmap(old, 0, 0, null);
        strokeLayer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        renderer.setBitmap(strokeLayer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        // If the first DOWN is refused, the view receives no more events from that gesture. Moves
        // that did not begin with a DOWN here are ignored.
        if (drawing == null || (action != MotionEvent.ACTION_DOWN && !inStroke)) return false;
        if (action == MotionEvent.ACTION_DOWN) {
            inStroke = true;
            renderer.setBrush(brushSettings.getSelectedBrush());
            // The bounds start as the single DOWN point, and addPoint then widens them.
            strokeBounds.set(e.getX(), e.getY(), e.getX(), e.getY());
        }
        event.clear();
        // Historical points are the moves that were batched since the last event. Adding them
        // keeps detail in fast strokes.
        for (int i = 0; i < e.getHistorySize(); i++) addPoint(e.getHistoricalX(i), e.getHistoricalY(i));
        addPoint(e.getX(), e.getY());
        boolean up = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        // CANCEL is treated as UP so the stroke still ends and is committed. Other actions, such
        // as a pointer change, count as MOVE.
        event.setAction(up ? MotionEvent.ACTION_UP : action == MotionEvent.ACTION_DOWN ? action : MotionEvent.ACTION_MOVE);
        renderer.onDrawingEvent(event);
        // The commit comes after the renderer has handled the UP, so the final segment is already
        // in the stroke layer.
        if (up) commitStroke();
        invalidate();
        return true;
    }

    private void addPoint(float x, float y) {
        event.add(x, y);
        strokeBounds.union(x, y);
    }

    private void commitStroke() {
        inStroke = false;
        Brush brush = brushSettings.getSelectedBrush();
        // The margin covers how far the brush can reach past the stroke's points. Example: points
        // from 100 to 200 with a maximum extent of 40 give m = 22, so the rectangle runs from 78
        // to 222 before it is clipped to the bitmap.
        int m = brush.getMaxExtent() / 2 + 2;
        Rect r = new Rect((int) strokeBounds.left - m, (int) strokeBounds.top - m,
                (int) strokeBounds.right + m, (int) strokeBounds.bottom + m);
        // A stroke that lies wholly outside the bitmap is not put onto it, is not recorded and
        // does not notify the listener. inStroke has already been cleared.
        if (!r.intersect(0, 0, drawing.getWidth(), drawing.getHeight())) return;
        // This snapshot must be taken before the layer is drawn on, because it is what undo
        // restores.
        Bitmap before = Bitmap.createBitmap(drawing, r.left, r.top, r.width(), r.height());
        drawingCanvas.drawBitmap(strokeLayer, 0, 0, brush instanceof EraserBrush ? erasePaint : null);
        record(r, before);
        cleared = false;
        if (onDrawListener != null) onDrawListener.onDraw();
    }

    private void record(Rect r, Bitmap before) {
        // With history off, the snapshot is dropped and the redo stack is left as it was.
        if (!undoAndRedoEnabled) return;
        undoStack.push(new Action(r, before, Bitmap.createBitmap(drawing, r.left, r.top, r.width(), r.height())));
        // A new change makes the undone steps invalid, so they can no longer be redone.
        redoStack.clear();
    }

    private boolean step(ArrayDeque<Action> from, ArrayDeque<Action> to, boolean undo) {
        if (inStroke || from.isEmpty()) return false;
        Action a = from.pop();
        // The snapshot is drawn at the rectangle's origin with SRC, so exactly that area is
        // overwritten.
        drawingCanvas.drawBitmap(undo ? a.before : a.after, a.rect.left, a.rect.top, copyPaint);
        to.push(a);
        // Any undo or redo lets clear() work again, even if it left the bitmap empty.
        cleared = false;
        invalidate();
        return true;
    }

    public boolean undo() {
        return step(undoStack, redoStack, true);
    }

    public boolean redo() {
        return step(redoStack, undoStack, false);
    }

    public boolean isUndoStackEmpty() {
        return undoStack.isEmpty();
    }

    public boolean isRedoStackEmpty() {
        return redoStack.isEmpty();
    }

    /** Clears the strokes as one undoable step; does nothing when already clear or not laid out. */
    public boolean clear() {
        if (cleared || drawing == null || inStroke) return false;
        // The whole bitmap is saved, because clear affects every pixel. Undo can then bring it all
        // back through the full-size rectangle.
        Bitmap before = drawing.copy(Bitmap.Config.ARGB_8888, false);
        drawing.eraseColor(Color.TRANSPARENT);
        record(new Rect(0, 0, drawing.getWidth(), drawing.getHeight()), before);
        cleared = true;
        invalidate();
        return true;
    }

    public void setUndoAndRedoEnable(boolean enabled) {
        undoAndRedoEnabled = enabled;
    }

    public BrushSettings getBrushSettings() {
        return brushSettings;
    }

    public void setOnDrawListener(OnDrawListener listener) {
        onDrawListener = listener;
    }

    public int getDrawingBackground() {
        return backgroundColor;
    }

    public void setDrawingBackground(int color) {
        backgroundColor = color;
        invalidate();
    }

    /** Shows the image under the strokes, fitted to the view; the strokes and history start anew. */
    public void setBackgroundImage(Bitmap image) {
        backgroundImage = image;
        // The strokes are erased without being recorded, and both stacks are emptied, so no step
        // can return to the old image.
        if (drawing != null) drawing.eraseColor(Color.TRANSPARENT);
        undoStack.clear();
        redoStack.clear();
        cleared = true;
        invalidate();
    }

    /** Background colour, background image and strokes in one new bitmap. */
    public Bitmap exportDrawing() {
        // The view must have been laid out first, because it uses the size of the drawing bitmap.
        Bitmap out = Bitmap.createBitmap(drawing.getWidth(), drawing.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        drawBackground(canvas);
        canvas.drawBitmap(drawing, 0, 0, null);
        return out;
    }

    private void drawBackground(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        if (backgroundImage == null) return;
        int w = drawing.getWidth(), h = drawing.getHeight();
        // The image is scaled uniformly by the smaller ratio so it fits whole and is centred.
        // Example: a 1000x800 view and a 500x500 image give s = min(2, 1.6) = 1.6, an 800x800
        // image and x from 100 to 900.
        float s = Math.min((float) w / backgroundImage.getWidth(), (float) h / backgroundImage.getHeight());
        float iw = backgroundImage.getWidth() * s / 2, ih = backgroundImage.getHeight() * s / 2;
        canvas.drawBitmap(backgroundImage, null, new RectF(w / 2f - iw, h / 2f - ih, w / 2f + iw, h / 2f + ih), imagePaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawing == null) return;
        drawBackground(canvas);
        // The live eraser stroke is cut out of the drawing in an offscreen layer. If it were drawn
        // straight onto the canvas, DST_OUT would also remove the background that has just been
        // painted.
        if (inStroke && brushSettings.getSelectedBrush() instanceof EraserBrush) {
            int layer = canvas.saveLayer(null, null);
            canvas.drawBitmap(drawing, 0, 0, null);
            canvas.drawBitmap(strokeLayer, 0, 0, erasePaint);
            canvas.restoreToCount(layer);
        } else {
            canvas.drawBitmap(drawing, 0, 0, null);
            // For other brushes, the renderer draws the unfinished stroke on top of the committed
            // strokes.
            if (inStroke) renderer.draw(canvas);
        }
    }
}
