/*
 * A bitmap brush that turns each stamp by a pseudo-random angle. Segment stamps take angles from a
 * static table of 100 values filled once when the class loads, cycling through it with a static
 * index shared by all instances; single points use a fresh random angle each time.
 */
package com.dalnono.drawingview.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class RotatingBitmapBrush extends BitmapBrush {
    private static float[] angles;
    private static int rotationIndex = 0;

    static {
        angles = new float[100];
        for(int i = 0; i < 100; i++) {
            angles[i] = (float)(Math.random() * 360);
        }
    }

    public RotatingBitmapBrush(Bitmap brush, int minSize , int maxSize ,  int space) {
        super(brush , minSize , maxSize , space);
    }

    @Override
    public int getMaxExtent() {
        return getSize() * 2;
    }

    @Override
    public void drawSegment(Canvas canvas, float[] start, float targetX, float targetY) {
        float distance = (float)Math.sqrt((targetX - start[0]) * (targetX - start[0])
                + (targetY - start[1]) * (targetY - start[1]));

        if(distance < stepSize) {
            return;
        }

        float t_increment = stepSize / distance;

        float t = 0;

        float xD = targetX - start[0];
        float yD = targetY - start[1];

        while (t <= 1) {

            float xPos = start[0] + t * xD;
            float yPos = start[1] + t * yD;

            // Rotate, stamp, rotate back, so the canvas matrix is unchanged after each stamp.
            canvas.rotate(angles[rotationIndex], xPos , yPos);

            canvas.drawBitmap(stampBitmap , xPos - offsetX , yPos - offsetY , null);

            canvas.rotate(-angles[rotationIndex], xPos , yPos);

            // Wraps after 99, so the angle sequence repeats every 100 stamps.
            rotationIndex = (rotationIndex + 1) % 100;

            t += t_increment;
        }

        start[0] += xD * t;
        start[1] += yD * t;
    }

    @Override
    public void drawPoint(Canvas canvas, float x, float y) {
        // Not taken from the table and does not advance rotationIndex.
        float angle = (float)(Math.random() * 360);

        canvas.rotate(angle, x, y);

        canvas.drawBitmap(stampBitmap, x - offsetX, y - offsetY, null);

        canvas.rotate(-angle , x , y);
    }
}
