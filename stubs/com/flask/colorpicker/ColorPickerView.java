// Stand-in for the QuadFlask colour picker library (not served by a registry): a hue and
// saturation wheel, darkened by the dialog's lightness bar. Every wheel type is drawn as the same
// smooth wheel.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    /**
     * Only FLOWER is declared here, while the library's WHEEL_TYPE also offers CIRCLE.
     */
    public enum WHEEL_TYPE {FLOWER}

    private final float[] hsv = {0, 0, 1};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setInitialColor(int color) {
        Color.colorToHSV(color, hsv);
        invalidate();
    }

    public int getSelectedColor() {
        return Color.HSVToColor(hsv);
    }

    public float getLightness() {
        return hsv[2];
    }

    public void setLightness(float value) {
        hsv[2] = value;
        changed();
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    private void changed() {
        invalidate();
        if (listener != null) listener.onColorSelected(getSelectedColor());
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f - 12 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), Math.round(280 * getResources().getDisplayMetrics().density));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(new SweepGradient(cx, cy, new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED}, null));
        canvas.drawCircle(cx, cy, r, paint);
        paint.setShader(new RadialGradient(cx, cy, r, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
        canvas.drawCircle(cx, cy, r, paint);
        paint.setShader(null);
        paint.setColor(Color.argb(Math.round((1 - hsv[2]) * 255), 0, 0, 0));
        canvas.drawCircle(cx, cy, r, paint);
        double a = Math.toRadians(hsv[0]);
        float x = cx + (float) Math.cos(a) * hsv[1] * r, y = cy + (float) Math.sin(a) * hsv[1] * r;
        paint.setColor(getSelectedColor());
        canvas.drawCircle(x, y, r / 10, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(x, y, r / 10, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        hsv[0] = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        hsv[1] = Math.min(1f, (float) Math.hypot(dx, dy) / radius());
        changed();
        return true;
    }
}
