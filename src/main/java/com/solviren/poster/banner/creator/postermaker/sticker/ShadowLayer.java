/*
 * Mutable shadow values whose getters return floats while the setters take ints, so every value
 * set here is a whole number. The colour starts opaque black and the other values at 0.
 */
package com.solviren.poster.banner.creator.postermaker.sticker;

/** Text shadow values; a radius of 0 means no shadow. */
public class ShadowLayer {
    private float radius, dx, dy;
    private int color = 0xFF000000;

    public float getRadius() {
        return radius;
    }

    public float getDx() {
        return dx;
    }

    public float getDy() {
        return dy;
    }

    public int getColor() {
        return color;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setDx(int dx) {
        this.dx = dx;
    }

    public void setDy(int dy) {
        this.dy = dy;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
