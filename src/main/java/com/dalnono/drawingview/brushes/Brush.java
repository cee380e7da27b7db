package com.dalnono.drawingview.brushes;

import android.graphics.Paint;

/**
 * A brush with a pixel size range; setSize takes a 0-1 fraction of that range.
 */
public abstract class Brush {
    private final int minSizePx;
    private final int maxSizePx;
    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    protected int size;

    protected Brush(int minSizePx, int maxSizePx) {
        this.minSizePx = minSizePx;
        this.maxSizePx = maxSizePx;
    }

    public void setSize(float fraction) {
        size = (int) (minSizePx + fraction * (maxSizePx - minSizePx));
    }

    public int getSize() {
        return size;
    }

    public abstract void setColor(int color);

    public abstract float getStepSize();

    /** How far a stamp may reach from its point; strokes are saved for undo with this margin. */
    public int getMaxExtent() {
        return size;
    }
}
