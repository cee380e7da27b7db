/*
 * Drives a view's translation, scale and rotation from its own touch stream. Each single-finger
 * move adds the finger's offset from the down point in the view's local coordinates. That offset
 * is mapped through the view's matrix, so the view keeps up with the finger even when it is scaled
 * or rotated. With two or more fingers, the first two pointers are mapped into parent coordinates,
 * and the changes in their distance and angle since the last event scale and rotate the view. The
 * listener returns true for every event, so it receives the whole gesture.
 */
package app.ids.util.touch.gesture;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger, and scales and rotates it with two, each only while its
 * flag is set. It consumes the gesture.
 */
public class MultiTouchListener implements View.OnTouchListener {
    public boolean rotateEnabled = true, translateEnabled = true, scaleEnabled = true;
    /**
     * downX and downY are in the view's local coordinates. lastSpan and lastAngle are in parent
     * coordinates, so the view's own scale and rotation do not distort them.
     */
    private float downX, downY, lastSpan, lastAngle;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Moving the view keeps the same local point under the finger, so each move
                // measures from this down point rather than from the previous move.
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Span and angle are set only when the second finger lands. A third finger keeps
                // the values from the first pair.
                if (event.getPointerCount() == 2) {
                    float[] p = parentPoints(view, event);
                    lastSpan = span(p);
                    lastAngle = angle(p);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The anchor moves to a pointer that stays down, either pointer 1 when pointer 0
                // lifts or pointer 0 otherwise, so the view does not jump when the gesture goes
                // back to one finger.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                downX = event.getX(keep);
                downY = event.getY(keep);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float[] p = parentPoints(view, event);
                    float span = span(p), angle = angle(p);
                    if (scaleEnabled && lastSpan > 0) {
                        // Example: at scale 1, fingers that move from 200 px to 300 px apart give
                        // 1 * 300 / 200 = 1.5. The result is kept between 0.1 and 10, and the span
                        // check avoids dividing by zero.
                        float scale = Math.max(0.1f, Math.min(10f, view.getScaleX() * span / lastSpan));
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    if (rotateEnabled) view.setRotation(view.getRotation() + angle - lastAngle);
                    // These are stored even when scaling or rotation is off, so switching a flag
                    // on later does not apply a stored change.
                    lastSpan = span;
                    lastAngle = angle;
                } else if (translateEnabled) {
                    float[] d = {event.getX() - downX, event.getY() - downY};
                    // mapVectors applies the matrix's scale and rotation but not its translation,
                    // which is right for a displacement.
                    view.getMatrix().mapVectors(d);
                    view.setTranslationX(view.getTranslationX() + d[0]);
                    view.setTranslationY(view.getTranslationY() + d[1]);
                }
                break;
        }
        return true;
    }

    private static float[] parentPoints(View view, MotionEvent event) {
        float[] p = {event.getX(0), event.getY(0), event.getX(1), event.getY(1)};
        // getMatrix maps the view's local coordinates into its parent's coordinates.
        view.getMatrix().mapPoints(p);
        return p;
    }

    private static float span(float[] p) {
        return (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
    }

    private static float angle(float[] p) {
        return (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
    }
}
