/*
 * An image view used as a collage card that can draw a dashed border and lock its drag, rotate and
 * scale gestures. Lock state reaches the attached MultiTouchListener only through syncTouchLock,
 * which runs on each draw, so setOnMultiTouchListener must be called before the view is first
 * drawn. Locking also hides the border.
 */
package com.xiaopo.flying.collageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.solviren.poster.banner.creator.postermaker.R;
import app.ids.util.touch.gesture.MultiTouchListener;

public class BorderCardView extends AppCompatImageView {

  /**
   * When true, CollageView lays the card out at MATCH_PARENT and locks it.
   */
  private boolean fitScreen = false;
  private boolean cardLocked;

  public boolean isCardLocked() {
    return cardLocked;
  }

  private Paint borderPaint;
  private boolean showBorder;
  private MultiTouchListener multiTouchListener;

  public boolean isFitScreen() {
    return fitScreen;
  }

  public BorderCardView(Context context) {
    this(context, null);
  }

  public BorderCardView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BorderCardView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initDefaults();
    initBorderPaint();
  }

  private void initDefaults() {
    setTag(false);
    setScaleType(ScaleType.FIT_CENTER);
    setAdjustViewBounds(true);
  }

  private void initBorderPaint() {
    borderPaint = new Paint();
    borderPaint.setAntiAlias(true);
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
    borderPaint.setStrokeWidth(8f);
    // Dashes of 10 px with 20 px gaps.
    borderPaint.setPathEffect(new DashPathEffect(new float[] {10, 20}, 0));
  }

  public void syncTouchLock() {
    multiTouchListener.rotateEnabled = !cardLocked;
    multiTouchListener.translateEnabled = !cardLocked;
    multiTouchListener.scaleEnabled = !cardLocked;
  }

  @Override public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (showBorder) {
      // Inset by the 8 px stroke width; the stroke is centred on its path, so the inset keeps all
      // of it inside the view.
      canvas.drawRect(8, 8, getWidth() - 8, getHeight() - 8, borderPaint);
    }
    syncTouchLock();
  }

  public void setCardLock(boolean cardLocked) {
    this.cardLocked = cardLocked;
    // Border visibility follows the lock: unlocked cards show it, locked cards hide it.
    showBorder = !cardLocked;
    invalidate();
  }

  public void setFitScreen(boolean fitScreen) {
    this.fitScreen = fitScreen;
  }

  public void setOnMultiTouchListener(MultiTouchListener multiTouchListener) {
    this.multiTouchListener = multiTouchListener;
    this.setOnTouchListener(this.multiTouchListener);
  }

  public void setShowBorder(boolean showBorder) {
    this.showBorder = showBorder;
    invalidate();
  }

  public void setVisible(boolean visible) {
    invalidate();
  }
}
