/*
 * Adds drawing state to the inherited template text fields: a matrix string, fill and outline
 * paints, a shadow, a blur style and radius, and extra line spacing. Fields are null or zero until
 * set, and the getters return the stored objects themselves.
 */
package com.solviren.poster.banner.creator.postermaker.model;

import android.graphics.BlurMaskFilter;
import android.text.TextPaint;

import com.solviren.poster.banner.creator.postermaker.model.template.TextTemplate;
import com.solviren.poster.banner.creator.postermaker.sticker.ShadowLayer;

/** A saved text sticker (Gson, in CardSaved.textStickers): the template text fields and how it was drawn. */
public class TextStickerCard extends TextTemplate {
    /**
     * Kept as text rather than a Matrix object; its format is whatever the code that sets it
     * writes.
     */
    private String matrix;
    private TextPaint textPaint;
    private TextPaint textPaintOutline;
    private ShadowLayer shadowLayer;
    /**
     * Null until set.
     */
    private BlurMaskFilter.Blur blurMask;
    /**
     * Starts at 0 until set, whatever blurMask holds.
     */
    private int blurMaskRadius;
    /**
     * Kept alongside the inherited lineSpacingMultiplier; both are stored separately.
     */
    private float lineSpacingExtra;

    public String getMatrix() {
        return matrix;
    }

    public void setMatrix(String matrix) {
        this.matrix = matrix;
    }

    public TextPaint getTextPaint() {
        return textPaint;
    }

    public void setTextPaint(TextPaint textPaint) {
        this.textPaint = textPaint;
    }

    public TextPaint getTextPaintOutline() {
        return textPaintOutline;
    }

    public void setTextPaintOutline(TextPaint textPaintOutline) {
        this.textPaintOutline = textPaintOutline;
    }

    public ShadowLayer getShadowLayer() {
        return shadowLayer;
    }

    public void setShadowLayer(ShadowLayer shadowLayer) {
        this.shadowLayer = shadowLayer;
    }

    public BlurMaskFilter.Blur getBlurMask() {
        return blurMask;
    }

    public void setBlurMask(BlurMaskFilter.Blur blurMask) {
        this.blurMask = blurMask;
    }

    public int getBlurMaskRadius() {
        return blurMaskRadius;
    }

    public void setBlurMaskRadius(int blurMaskRadius) {
        this.blurMaskRadius = blurMaskRadius;
    }

    public float getLineSpacingExtra() {
        return lineSpacingExtra;
    }

    public void setLineSpacingExtra(float lineSpacingExtra) {
        this.lineSpacingExtra = lineSpacingExtra;
    }
}
