/*
 * Drawable that fills its bounds with a preset's shader. The shader is rebuilt only when the
 * bounds change, and at that point it is built at the bounds' size. Alpha and colour filter are
 * applied through the shared paint.
 */
package app.editor.gradient;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** Fills its bounds with the gradient of a preset. */
public class GradientBackgroundDrawable extends Drawable {
    private final GradientItem item;
    private final Paint paint = new Paint();

    public GradientBackgroundDrawable(GradientItem item) {
        this.item = item;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The shader starts at (0,0) and spans the width and height, so it is only correct for
        // these bounds.
        paint.setShader(item.createShader(bounds.width(), bounds.height()));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        canvas.save();
        // Moving the origin to the bounds' corner lines the 0-based shader up with the rectangle
        // that is drawn.
        canvas.translate(b.left, b.top);
        canvas.drawRect(0, 0, b.width(), b.height(), paint);
        canvas.restore();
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
        return PixelFormat.TRANSLUCENT;
    }
}
