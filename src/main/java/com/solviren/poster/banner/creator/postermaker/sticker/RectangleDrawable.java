/*
 * Draws a rounded box and converts it to and from the Rectangle model with all six values. draw
 * fills and strokes the current bounds. The width and height fields only report an intrinsic size
 * to whoever sets those bounds. Alpha and colour filter go to the one shared paint.
 */
package com.solviren.poster.banner.creator.postermaker.sticker;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.solviren.poster.banner.creator.postermaker.model.Rectangle;

/**
 * The box behind a TextSticker: a rounded rectangle with a fill and a border. Its intrinsic size
 * is the box size. setRadius sets the corner radius and setStroke the border width.
 */
public class RectangleDrawable extends Drawable {
    /**
     * strokeColor starts opaque black and every other value at 0, so a new box is transparent and
     * has no border.
     */
    private int width, height, radius, strokeWidth, backgroundColor, strokeColor = 0xFF000000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RectangleDrawable(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public RectangleDrawable(Rectangle r) {
        this(r.getWidth(), r.getHeight());
        radius = r.getRadius();
        strokeWidth = r.getStrokeWidth();
        backgroundColor = r.getBackgroundColor();
        strokeColor = r.getStrokeColor();
    }

    public Rectangle toModel() {
        Rectangle r = new Rectangle();
        r.setWidth(width);
        r.setHeight(height);
        r.setRadius(radius);
        r.setStrokeWidth(strokeWidth);
        r.setBackgroundColor(backgroundColor);
        r.setStrokeColor(strokeColor);
        return r;
    }

    @Override
    public void draw(Canvas canvas) {
        // The box is inset by half the stroke so a stroke centred on the edge stays inside the
        // bounds: a 10 px stroke insets 5 px on each side.
        float inset = strokeWidth / 2f;
        RectF box = new RectF(getBounds());
        box.inset(inset, inset);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        // The fill uses the same inset box, so it reaches the stroke's centre line.
        canvas.drawRoundRect(box, radius, radius, paint);
        // A width of 0 skips the border.
        if (strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.drawRoundRect(box, radius, radius, paint);
        }
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setStroke(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRadius() {
        return radius;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * Returns the same value as getStrokeWidth.
     */
    public int getBorderWidth() {
        return strokeWidth;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent, since the fill and border colours may carry alpha.
        return PixelFormat.TRANSLUCENT;
    }
}
