/*
 * Draws strokes from DrawingEvents onto a canvas with a brush that can be changed.
 */
package com.dalnono.drawingview.brushes;

import android.graphics.Canvas;

import com.dalnono.drawingview.DrawingEvent;

public interface Renderer {
    void onDrawingEvent(DrawingEvent event);

    void draw(Canvas canvas);

    void setBrush(Brush brush);
}
