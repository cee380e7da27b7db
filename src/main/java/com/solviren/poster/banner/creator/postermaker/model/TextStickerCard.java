package com.solviren.poster.banner.creator.postermaker.model;

import android.text.Layout;
import android.text.TextPaint;

/** A saved text sticker (Gson, in CardSaved.textStickers). */
public class TextStickerCard {
    private String text;
    private String font;
    private float size;
    private int color;
    private Layout.Alignment alignment1;
    private String linearGradientShader;
    private int backgroundColor;
    private int strokeColor;
    private int backgroundStrokeColor;
    private int textShadowColor;
    private Rectangle rectangleDrawable;
    private float letterSpacingExtra;
    private float lineSpacingMultiplier;
    private String matrix;
    private TextPaint textPaint;
    private TextPaint textPaintOutline;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public Layout.Alignment getAlignment1() {
        return alignment1;
    }

    public void setAlignment1(Layout.Alignment alignment1) {
        this.alignment1 = alignment1;
    }

    public String getLinearGradientShader() {
        return linearGradientShader;
    }

    public void setLinearGradientShader(String linearGradientShader) {
        this.linearGradientShader = linearGradientShader;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public int getBackgroundStrokeColor() {
        return backgroundStrokeColor;
    }

    public void setBackgroundStrokeColor(int backgroundStrokeColor) {
        this.backgroundStrokeColor = backgroundStrokeColor;
    }

    public int getTextShadowColor() {
        return textShadowColor;
    }

    public void setTextShadowColor(int textShadowColor) {
        this.textShadowColor = textShadowColor;
    }

    public Rectangle getRectangleDrawable() {
        return rectangleDrawable;
    }

    public void setRectangleDrawable(Rectangle rectangleDrawable) {
        this.rectangleDrawable = rectangleDrawable;
    }

    public float getLetterSpacingExtra() {
        return letterSpacingExtra;
    }

    public void setLetterSpacingExtra(float letterSpacingExtra) {
        this.letterSpacingExtra = letterSpacingExtra;
    }

    public float getLineSpacingMultiplier() {
        return lineSpacingMultiplier;
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
    }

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
