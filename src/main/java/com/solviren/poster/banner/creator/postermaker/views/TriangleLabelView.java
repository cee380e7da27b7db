/*
 * Reads its texts, colour and corner placement from XML attributes once, in the constructor. On
 * each draw it fills a triangle along the right edge and draws the texts centred on a point near
 * that edge. Only the secondary text can change later, and its setter triggers a redraw.
 */
package com.solviren.poster.banner.creator.postermaker.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.solviren.poster.banner.creator.postermaker.R;

/** A triangle in one corner of its bounds with a primary and a smaller secondary text. */
public class TriangleLabelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String primaryText;
    private String secondaryText;
    private final int color;
    /**
     * Chooses which half of the bounds the triangle covers and how low the text sits.
     */
    private final boolean bottom;

    public TriangleLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TriangleLabelView);
        primaryText = a.getString(R.styleable.TriangleLabelView_primaryText);
        secondaryText = a.getString(R.styleable.TriangleLabelView_secondaryText);
        color = a.getColor(R.styleable.TriangleLabelView_labelColor, Color.DKGRAY);
        bottom = a.getBoolean(R.styleable.TriangleLabelView_labelBottom, false);
        // TypedArray instances are pooled, so this one is released right after its values are
        // read.
        a.recycle();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setClickable(true);
    }

    public void setSecondaryText(String text) {
        secondaryText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        Path path = new Path();
        // With bottom false the corners are (0,0), (w,0), (w,h), the upper-right half; with bottom
        // true the first corner becomes (0,h), the lower-right half.
        path.moveTo(0, bottom ? h : 0);
        path.lineTo(w, 0);
        path.lineTo(w, h);
        path.close();
        paint.setColor(color);
        canvas.drawPath(path, paint);
        // Text is anchored 70% across, where the triangle is wide. For a 100 px tall view the
        // primary baseline is at 35 (75 when bottom) at size 20, and the secondary baseline is 20
        // px lower at about size 16.7.
        float x = w * 0.7f, y = bottom ? h * 0.75f : h * 0.35f;
        textPaint.setTextSize(h / 5);
        if (primaryText != null) canvas.drawText(primaryText, x, y, textPaint);
        textPaint.setTextSize(h / 6);
        if (secondaryText != null) canvas.drawText(secondaryText, x, y + h / 5, textPaint);
    }
}
