/*
 * Holds one drawable sticker's display state. This is a tint color with its PorterDuff mode, a
 * source link and whether it comes from assets, a gradient shader stored as a string, and a
 * transform matrix. No field has an initializer, so unset objects are null, the color is 0 and
 * fromAsset is false.
 */
package com.solviren.poster.banner.creator.postermaker.model;

import android.graphics.Matrix;
import android.graphics.PorterDuff;

public class DrawableStickerCard{
    int color;
    PorterDuff.Mode mode;
    boolean fromAsset;
    String link;
    String linearGradientShader;
    /**
     * setMatrix stores the caller's mutable Matrix, so later changes to that object show here.
     */
    Matrix matrix;

    public int getColor() {
        return color;
    }

    public String getLinearGradientShader() {
        return linearGradientShader;
    }

    public String getLink() {
        return link;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public PorterDuff.Mode getMode() {
        return mode;
    }

    public boolean isFromAsset() {
        return fromAsset;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setFromAsset(boolean fromAsset) {
        this.fromAsset = fromAsset;
    }

    public void setLinearGradientShader(String linearGradientShader) {
        this.linearGradientShader = linearGradientShader;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    public void setMode(PorterDuff.Mode mode) {
        this.mode = mode;
    }
}
