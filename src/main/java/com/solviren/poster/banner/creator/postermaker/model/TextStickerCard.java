package com.solviren.poster.banner.creator.postermaker.model;

import android.text.TextPaint;

import com.solviren.poster.banner.creator.postermaker.model.template.TextTemplate;

/** A saved text sticker (Gson, in CardSaved.textStickers): the template text fields and how it was drawn. */
public class TextStickerCard extends TextTemplate {
    private String matrix;
    private TextPaint textPaint;
    private TextPaint textPaintOutline;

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
}
