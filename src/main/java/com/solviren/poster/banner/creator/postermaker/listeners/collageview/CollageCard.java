/*
 * An image view that can draw a dashed outline and can be locked against gestures from a
 * MultiTouchListener. Callers set the lock and border flags. Each draw paints the outline when it
 * is enabled, then copies the lock flag into the listener's rotate, translate and scale switches.
 * A lock change therefore takes effect on the next draw, which setCardLock's invalidate requests.
 * setOnMultiTouchListener has to be called before the first draw, because onDraw reads that
 * listener.
 */
package com.solviren.poster.banner.creator.postermaker.listeners.collageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import app.ids.util.touch.gesture.MultiTouchListener;

import com.solviren.poster.banner.creator.postermaker.R;

public class CollageCard extends AppCompatImageView {


    /**
     * True while gestures are switched off. setCardLock also hides the border while this is set.
     */
    private boolean cardLocked;

    private Paint borderPaint;
    private boolean fitScreen = false;
    private MultiTouchListener multiTouchListener;
    private boolean showBorder;

    public CollageCard(Context context) {
        this(context, null);
    }

    public CollageCard(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CollageCard(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initAttributes();
        initPaint();
    }

    private void initAttributes() {
        setTag(false);
        // FIT_CENTER keeps the whole image inside the bounds, and adjustViewBounds lets a
        // wrap-content size follow the image's aspect ratio.
        setScaleType(ImageView.ScaleType.FIT_CENTER);
        setAdjustViewBounds(true);
    }

    private void initPaint() {
        this.borderPaint = new Paint();
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
        // Dashes of 10 px alternate with gaps of 20 px, starting at phase 0.
        this.borderPaint.setPathEffect(new DashPathEffect(new float[]{10.0f, 20.0f}, 0.0f));
    }

    public boolean isCardLocked() {
        return this.cardLocked;
    }

    public boolean isFitScreen() {
        return this.fitScreen;
    }

    // A locked card ignores all touch gestures.
    public void applyTouchLock() {
        // This reads multiTouchListener, so setOnMultiTouchListener must already have been called
        // by the time the card draws.
        this.multiTouchListener.rotateEnabled = !this.cardLocked;
        this.multiTouchListener.translateEnabled = !this.cardLocked;
        this.multiTouchListener.scaleEnabled = !this.cardLocked;
    }

    public void setCardLock(boolean locked) {
        this.cardLocked = locked;
        // Locking hides the outline and unlocking shows it, so the border marks a card that can
        // still be moved.
        this.showBorder = !locked;
        invalidate();
    }

    public void setFitScreen(boolean fitScreen) {
        this.fitScreen = fitScreen;
        // Only true replaces the layout params. False leaves the current size as it is.
        if (fitScreen) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnMultiTouchListener(MultiTouchListener multiTouchListener) {
        this.multiTouchListener = multiTouchListener;
        // The same object handles the view's touches and is the one applyTouchLock switches on and
        // off.
        setOnTouchListener(multiTouchListener);
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    public void setVisible(boolean visible) {
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.showBorder) {
            canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight(), this.borderPaint);
        }
        // Doing this on every draw keeps the listener in step with cardLocked whenever the card
        // redraws, not only when setCardLock runs.
        applyTouchLock();
    }

}
