package com.dalnono.drawingview.brush;

import android.graphics.Color;

/**
 * A pen whose stamps mark what to remove: DrawingView cuts its stroke out of the drawn strokes,
 * so the background colour and image stay.
 */
public class EraserBrush extends PenBrush {

    public EraserBrush(int minSize, int maxSize, int spacing) {
        super(minSize, maxSize, spacing);
    }

    @Override
    public void setColor(int newColor) {
        super.setColor(Color.WHITE);
    }
}
