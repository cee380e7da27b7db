/*
 * Draws strokes as a chain of filled ellipses, each rotated by -45 degrees about its centre,
 * giving a slanted nib. Stamps are spaced stepSize apart along each segment and start is advanced
 * in place, the same way as in the bitmap brushes.
 */
package com.dalnono.drawingview.brush;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

public class OvalBrush extends BaseBrush {
    private float majorRadius;
    private float minorRadius;
    /**
     * Reused for every stamp so drawing allocates no rectangle.
     */
    private RectF bounds = new RectF();

    public OvalBrush(int minSize , int maxSize , int spacing) {
        super(minSize , maxSize , spacing);

        paint.setStyle(Paint.Style.FILL);
        paint.setDither(true);

        paint.setAntiAlias(true);

        // SRC replaces destination pixels instead of blending, so overlapping stamps of a
        // translucent colour do not build up darker.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    @Override
    public void setColor(int newColor) {
        paint.setColor(newColor);
    }

    @Override
    public void setSize(float newSize) {
        super.setSize(newSize);
        // Oval ratio is 4:1. With size 30, minor is 3.75 and major is 15.
        minorRadius = size/8f;
        majorRadius = size/2f;
    }

    @Override
    public void drawSegment(Canvas canvas, float[] start, float targetX, float targetY) {
        float distance = (float)Math.sqrt((targetX - start[0]) * (targetX - start[0])
                + (targetY - start[1]) * (targetY - start[1]));

        if (distance < stepSize) {
            return;
        }

        float t_increment = stepSize / distance;
        float t = 0;
        float xD = targetX - start[0];
        float yD = targetY - start[1];

        while (t <= 1) {
            float xPos = start[0] + t * xD;
            float yPos = start[1] + t * yD;

            // Rotating the canvas about the centre makes an axis-aligned oval come out tilted; the
            // matching rotate(45) below restores the matrix, otherwise rotations would pile up
            // across stamps.
            canvas.rotate(-45, xPos, yPos);

            bounds.left = (xPos - majorRadius);
            bounds.top = (yPos - minorRadius);
            bounds.right = (xPos + majorRadius);
            bounds.bottom = (yPos + minorRadius);

            canvas.drawOval(bounds, paint);


            canvas.rotate(45, xPos , yPos);

            t += t_increment;
        }

        // Moves start to where the next stamp would fall, slightly past the target, keeping
        // spacing even across segments.
        start[0] += xD * t;
        start[1] += yD * t;
    }

    @Override
    public void drawPoint(Canvas canvas, float x, float y) {
        canvas.rotate(-45, x,  y);

        bounds.left = (x - majorRadius);
        bounds.top = (y - minorRadius);
        bounds.right = (x + majorRadius);
        bounds.bottom = (y + minorRadius);

        canvas.drawOval(bounds, paint);


        canvas.rotate(45, x, y);
    }
}
