/*
 * Draws a bar filled with a horizontal gradient through COLORS and, after the first touch, a ring
 * thumb. On down and move events it clamps the finger's x to the view, reports the colour at that
 * x as a 0..1 fraction and redraws. colorAt interpolates the same evenly spaced stops as the
 * gradient, so the reported colour matches what is under the thumb.
 */
package com.solviren.poster.banner.creator.postermaker.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A colour slider over black, the hues and white; reports the ARGB colour under the finger. */
public class ColorSeekBar extends View {
    /**
     * Nine evenly spaced stops make eight segments; red appears twice so the hues wrap back before
     * white.
     */
    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.RED, Color.WHITE};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorChangeListener listener;
    /**
     * Negative until the first touch, so onDraw skips the thumb.
     */
    private float thumbX = -1;

    public interface ColorChangeListener {
        void onColorChanged(int color);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(4);
        thumbPaint.setColor(Color.DKGRAY);
    }

    public void setOnColorChangeListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    /** The colour at a fraction 0..1 along the bar. */
    public static int colorAt(float fraction) {
        // Clamps to 0..1 and scales to segment units: fraction 0.5 gives f = 4.0, so i = 4, t = 0
        // and the result is cyan.
        float f = Math.max(0, Math.min(1, fraction)) * (COLORS.length - 1);
        // Capping i keeps fraction 1 (f = 8) in the last segment with t = 1, which gives white
        // without reading past the array.
        int i = Math.min((int) f, COLORS.length - 2);
        float t = f - i;
        int a = COLORS[i], b = COLORS[i + 1];
        return Color.rgb((int) (Color.red(a) + (Color.red(b) - Color.red(a)) * t),
                (int) (Color.green(a) + (Color.green(b) - Color.green(a)) * t),
                (int) (Color.blue(a) + (Color.blue(b) - Color.blue(a)) * t));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        paint.setShader(new LinearGradient(0, 0, w, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        canvas.drawRect(0, h / 4, getWidth(), h * 3 / 4, paint);
        if (thumbX >= 0) canvas.drawCircle(thumbX, h / 2, h / 2 - 2, thumbPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            thumbX = Math.max(0, Math.min(getWidth(), event.getX()));
            // Math.max(1, ...) avoids dividing by zero while the view has no width yet.
            if (listener != null) listener.onColorChanged(colorAt(thumbX / Math.max(1, getWidth())));
            invalidate();
        }
        return true;
    }
}
