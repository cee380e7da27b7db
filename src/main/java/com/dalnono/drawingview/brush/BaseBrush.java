package com.dalnono.drawingview.brush;

import android.graphics.Canvas;

import com.dalnono.drawingview.brushes.Brush;

/**
 * Abstract brush that stamps along a path at a fixed step. Subclasses draw one stamp per step and
 * move the start point forward.
 */
public abstract class BaseBrush extends Brush {
    private final int spacing;
    float stepSize;

    BaseBrush(int minSize , int maxSize , int spacing) {
        super(minSize , maxSize);
        this.spacing = spacing;
        updateStep();
    }

    private void updateStep() {
        // Integer division, so size 30 and spacing 4 give 7, not 7.5. Spacing must be non-zero.
        stepSize = size / spacing;
        // A zero step would make the drawSegment loops never advance t. For example, size 3 and
        // spacing 4 give 0, which becomes 1.
        if(stepSize < 1) {
            stepSize = 1;
        }
    }

    /**
     * Draws a segment on the canvas starting from the last point in points and ending at x, y.
     *
     */
    public abstract void drawSegment(Canvas canvas, float[] points, float x, float y);

    /**
     * Draws a single point on the canvas.
     *
     * @param x x value of the point.
     * @param y y value of the point.
     */
    public abstract void drawPoint(Canvas canvas , float x, float y);

    @Override
    public float getStepSize() {
        return stepSize;
    }

    @Override
    public void setSize(float fraction) {
        // Call super first so updateStep reads the new size.
        super.setSize(fraction);
        updateStep();
    }


}
