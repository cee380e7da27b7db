/*
 * Stamps a scaled, colour-tinted copy of a source bitmap along strokes. setSize rebuilds the stamp
 * bitmap at the brush size and draws the source into it, and setColor re-tints that stamp, so
 * setSize must run before setColor. drawSegment places stamps every stepSize pixels along a line
 * and moves the shared start point forward in place, while drawPoint places a single stamp.
 */
package com.dalnono.drawingview.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

public class BitmapBrush extends BaseBrush {

    /**
     * Source image at its own resolution; it is only drawn into the stamp, never onto the stroke
     * canvas.
     */
    private Bitmap brushBitmap;

    /**
     * Pre-scaled, pre-tinted copy of brushBitmap that every stamp draws; offsetX and offsetY are
     * half its size so each stamp is centred on its point.
     */
    Bitmap stampBitmap;
    float offsetX;
    float offsetY;
    private Canvas stampCanvas = new Canvas();

    public BitmapBrush(Bitmap brush, int minSize , int maxSize, int space) {
        super(minSize , maxSize , space);
        brushBitmap = brush;
    }

    private void redrawStamp() {
        stampCanvas.drawColor(Color.TRANSPARENT , PorterDuff.Mode.CLEAR);

        float xScale = (float)stampBitmap.getWidth()/ brushBitmap.getWidth();
        float yScale = (float)stampBitmap.getHeight()/ brushBitmap.getHeight();

        stampCanvas.scale(xScale , yScale);

        stampCanvas.drawBitmap(brushBitmap , 0 , 0, paint);

        // Undoes the scale so the stamp canvas matrix does not compound on the next redraw.
        stampCanvas.scale(1/xScale , 1/yScale);
    }

    @Override
    public void setColor(int newColor) {
        paint.setColorFilter(new PorterDuffColorFilter(newColor , PorterDuff.Mode.SRC_ATOP));
        paint.setAlpha(Color.alpha(newColor));
        redrawStamp();
    }

    @Override
    public void setSize(float newSize) {
        super.setSize(newSize);

        // Stamp width equals the brush size and height keeps the aspect ratio, but is at least 1. A
        // 200x100 bitmap at size 40 gives a 40x20 stamp, and at size 1 a 1x1 stamp.
        int w = size;
        float scale = (float)w / brushBitmap.getWidth();
        int h = Math.max(1, (int) ((float)brushBitmap.getHeight() * scale));
        stampBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        stampCanvas.setBitmap(stampBitmap);

        redrawStamp();

        offsetX = stampBitmap.getWidth()/2;
        offsetY = stampBitmap.getHeight()/2;

    }

    @Override
    public void drawSegment(Canvas canvas , float[] start , float targetX , float targetY) {
        float distance = (float)Math.sqrt((targetX - start[0]) * (targetX - start[0])
                + (targetY - start[1]) * (targetY - start[1]));

        // Too short: nothing is drawn and start is left unchanged, which lets the caller detect
        // that case.
        if(distance < stepSize) {
            return;
        }

        float t_increment = stepSize / distance;
        float t = 0;

        float xd = targetX - start[0];
        float yd = targetY - start[1];

        while (t <= 1){
            float xPos = start[0] + t * xd;
            float yPos = start[1] + t * yd;

            canvas.drawBitmap(stampBitmap, xPos - offsetX , yPos - offsetY, null);

            t += t_increment;
        }

        // t ends just past 1, so start moves beyond the target to where the next stamp would fall:
        // from (0,0) to (10,0) with step 4, stamps land at 0, 4 and 8 and start becomes (12,0).
        start[0] += xd * t;
        start[1] += yd * t;
    }

    @Override
    public void drawPoint(Canvas canvas , float x, float y) {
        canvas.drawBitmap(stampBitmap , x - offsetX , y - offsetY , null);
    }
}
