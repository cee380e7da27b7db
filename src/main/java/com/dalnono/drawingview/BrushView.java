/*
 * Previews the selected brush with its own renderer and its own bitmap, apart from the drawing.
 * Each draw fills the view with light grey and feeds 21 points of one sine wave through the
 * renderer as a synthetic DOWN, MOVE and UP stroke. Because it subscribes to the DrawingView's
 * BrushSettings, a change of brush, colour or size redraws it.
 */
package com.dalnono.drawingview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalnono.drawingview.brush.BrushRenderer;
import com.dalnono.drawingview.brushes.BrushSettings;

/**
 * Sample stroke of the selected brush in its colour and size, redrawn when the settings change.
 */
public class BrushView extends View {
    private final BrushRenderer renderer = new BrushRenderer();
    private final DrawingEvent event = new DrawingEvent();
    private BrushSettings brushSettings;
    private boolean sized;

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawingView(DrawingView drawingView) {
        brushSettings = drawingView.getBrushSettings();
        // The listener is added to the shared settings, so changes made anywhere in the app
        // refresh this preview.
        brushSettings.addListener(this::invalidate);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        sized = w > 0 && h > 0;
        // The renderer draws into a layer the size of the view, and a resize replaces it. A size
        // of zero keeps the old bitmap but stops drawing.
        if (sized) renderer.setBitmap(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (brushSettings == null || !sized) return;
        canvas.drawColor(Color.LTGRAY);
        renderer.setBrush(brushSettings.getSelectedBrush());
        float w = getWidth(), h = getHeight();
        for (int i = 0; i <= 20; i++) {
            event.clear();
            // The x values run from 10% of the width at i = 0 to 90% at i = 20, and y covers one
            // full sine period with an amplitude of a quarter of the height. Example: i = 5 gives
            // x = 0.3w and y = h/2 + h/4 = 0.75h.
            event.add(w * (0.1f + 0.04f * i), h / 2f + h / 4f * (float) Math.sin(i * Math.PI / 10));
            // Giving the first point DOWN and the last UP makes the renderer treat the points as
            // one complete stroke, just as it treats touches in DrawingView.
            event.setAction(i == 0 ? MotionEvent.ACTION_DOWN : i == 20 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE);
            renderer.onDrawingEvent(event);
        }
        renderer.draw(canvas);
    }
}
