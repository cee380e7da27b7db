/*
 * A plain mutable holder of six ints with a getter and setter each and no checks. Every field is 0
 * until set, and setters accept any int, including negative sizes.
 */
package com.solviren.poster.banner.creator.postermaker.model;

/** The saved form of a text sticker's box (RectangleDrawable). */
public class Rectangle {
    private int width;
    private int height;
    /**
     * Stored as given, with no clamp against width or height.
     */
    private int radius;
    private int strokeWidth;
    private int backgroundColor;
    private int strokeColor;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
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
}
