/*
 * Base of every canvas item. It owns the one matrix that places the item and derives all geometry
 * from it. Subclasses supply size, drawing, drawable and alpha. The shared code maps the local box
 * through the matrix for corners, centre and hit tests, and reads scale and rotation back from the
 * matrix entries.
 */
package com.solviren.poster.banner.creator.postermaker.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/**
 * A drawable item on the StickerView canvas, placed by its matrix. The bounds are 0,0 to
 * getWidth(),getHeight() before the matrix.
 */
public abstract class Sticker {
    /**
     * Final and changed in place: getMatrix hands out this live instance, and setMatrix copies
     * values into it instead of replacing it.
     */
    private final Matrix matrix = new Matrix();
    public String backgroundTag;
    public String linearGradientShader;
    public int posX, posY;
    /**
     * StickerView ignores move gestures on a locked sticker but still selects it.
     */
    public boolean locked;

    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract Drawable getDrawable();

    public abstract Sticker setAlpha(int alpha);

    public abstract int getAlpha();

    public void release() {
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public Sticker setMatrix(Matrix matrix) {
        this.matrix.set(matrix);
        return this;
    }

    public Matrix getMatrixValues() {
        return matrix;
    }

    /**
     * Reads one of the nine values, by a Matrix index constant, from whatever matrix is passed in.
     */
    public float getMatrixValue(Matrix matrix, int index) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[index];
    }

    public float getScale() {
        // Length of the first column, which stays the x scale under rotation: scale 2 at 60
        // degrees gives 1 and about 1.732, a length of 2.
        float sx = getMatrixValue(matrix, Matrix.MSCALE_X), ky = getMatrixValue(matrix, Matrix.MSKEW_Y);
        return (float) Math.sqrt(sx * sx + ky * ky);
    }

    public float getRotation() {
        // With rotation only, MSKEW_X is -sin and MSCALE_X is cos, so the negated atan2 gives the
        // angle in degrees.
        return (float) -Math.toDegrees(Math.atan2(getMatrixValue(matrix, Matrix.MSKEW_X), getMatrixValue(matrix, Matrix.MSCALE_X)));
    }

    public void moveBy(float dx, float dy) {
        matrix.postTranslate(dx, dy);
    }

    /** Corner points LT, RT, LB, RB after the matrix, as x0,y0 .. x3,y3. */
    public float[] getMappedBoundPoints() {
        float[] p = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(p);
        return p;
    }

    public float[] getMappedCenter() {
        float[] c = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(c);
        return c;
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix with zero scale has no inverse, so such a sticker contains no point.
        if (!matrix.invert(inverse)) return false;
        float[] p = {x, y};
        // Maps the point back into the sticker's own box, so the test holds under any rotation or
        // scale.
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= getWidth() && p[1] <= getHeight();
    }
}
