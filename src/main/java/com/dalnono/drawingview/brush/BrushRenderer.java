/*
 * Replays DrawingEvent points into an offscreen bitmap through the current brush and copies that
 * bitmap to the screen in draw. points holds the pen position and is advanced in place by the
 * brush; ACTION_DOWN resets it and clears the bitmap, so each stroke starts fresh. setBitmap and
 * setBrush must be called before events arrive.
 */
package com.dalnono.drawingview.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;

import com.dalnono.drawingview.DrawingEvent;
import com.dalnono.drawingview.brushes.Brush;
import com.dalnono.drawingview.brushes.Renderer;

public class BrushRenderer implements Renderer {

    private Bitmap bitmap;
    private Canvas canvas;
    private BaseBrush brush;
    private float[] points;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        canvas = new Canvas(bitmap);
    }

    private void drawStroke(float x, float y) {
        float xi = points[0];
        float yi = points[1];

        brush.drawSegment(canvas , points, x, y);
        // nothing was drawn for a too short segment, so draw a single point
        if(xi == points[0] && yi == points[1]) {
            brush.drawPoint(canvas , x, y);
        }
    }

    /**
     * The first point only seeds the pen position; later points draw a segment from it.
     */
    private void addPoint(float x, float y) {
        if(points == null) {
            points = new float[]{x, y};
        } else {
            brush.drawSegment(canvas, points, x, y);
        }
    }

    @Override
    public void onDrawingEvent(DrawingEvent trace) {
        if(trace.getAction() == MotionEvent.ACTION_DOWN) {
            points = null;
            canvas.drawColor(Color.TRANSPARENT , PorterDuff.Mode.CLEAR);
        }


        // Feeds every x,y pair except the last, which is handled below. With size 6, the pairs at
        // 0 and 2 go here and the pair at 4 goes below.
        for(int i = 0 , p = trace.size()-2 ; i + 1 < p; i+=2) {
            addPoint(trace.points[i] , trace.points[i+1]);
        }

        if(trace.size() != 0) {
            float x = trace.points[trace.size() - 2];
            float y = trace.points[trace.size() - 1];
            if (trace.getAction() == MotionEvent.ACTION_UP) {
                drawStroke(x, y);
            } else {
                addPoint(x, y);
            }
        }

    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap , 0 , 0 , null);
    }

    @Override
    public void setBrush(Brush brush) {
        // Only BaseBrush subclasses work here; the cast throws for any other Brush.
        this.brush = (BaseBrush)brush;
    }
}
