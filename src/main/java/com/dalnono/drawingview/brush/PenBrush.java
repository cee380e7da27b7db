/*
 * Stamps filled circles of the brush size along each segment, one every stepSize pixels. After
 * drawing, the start array is moved to where the next stamp would fall, so the spacing stays even
 * from one segment to the next.
 */
package com.dalnono.drawingview.brush;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Round solid stamp, stamped closely enough along the path to give a smooth line.
 */
public class PenBrush extends BaseBrush {

    public PenBrush(int minSize, int maxSize, int spacing) {
        super(minSize, maxSize, spacing);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void setColor(int newColor) {
        paint.setColor(newColor);
    }

    @Override
    public void drawSegment(Canvas canvas, float[] start, float targetX, float targetY) {
        float xD = targetX - start[0];
        float yD = targetY - start[1];
        float distance = (float) Math.sqrt(xD * xD + yD * yD);
        // A segment shorter than one step draws nothing and leaves the start point as it is, so
        // later moves add up until a step fits.
        if (distance < stepSize) {
            return;
        }
        // Example: distance 10 and stepSize 3 give t = 0, 0.3, 0.6 and 0.9, so four stamps are
        // drawn. t ends at 1.2, which moves the start 12 px along, one step past the last stamp.
        float t_increment = stepSize / distance;
        float t = 0;
        while (t <= 1) {
            drawPoint(canvas, start[0] + t * xD, start[1] + t * yD);
            t += t_increment;
        }
        start[0] += xD * t;
        start[1] += yD * t;
    }

    @Override
    public void drawPoint(Canvas canvas, float x, float y) {
        // The radius is at least 0.5 px, so a brush of size 0 still leaves a mark.
        canvas.drawCircle(x, y, Math.max(size / 2f, 0.5f), paint);
    }
}
