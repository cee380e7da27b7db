package com.dalnono.drawingview;

import java.util.Arrays;

/**
 * The points of one touch event, x at even and y at odd indexes, with its MotionEvent action.
 */
public class DrawingEvent {
    public float[] points = new float[64];
    private int size;
    private int action;

    public int getAction() {
        return action;
    }

    /** Number of floats filled, twice the number of points. */
    public int size() {
        return size;
    }

    void setAction(int action) {
        this.action = action;
    }

    void clear() {
        size = 0;
    }

    void add(float x, float y) {
        if (size + 2 > points.length) points = Arrays.copyOf(points, points.length * 2);
        points[size++] = x;
        points[size++] = y;
    }
}
