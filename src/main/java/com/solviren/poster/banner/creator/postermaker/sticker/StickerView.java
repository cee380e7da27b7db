/*
 * Draws the poster and handles touch for its stickers. It holds the sticker list, the selected
 * sticker and the corner icons. A gesture passes through onInterceptTouchEvent, which takes it
 * from the children only when it starts on an icon or a sticker. It then goes to onTouchEvent,
 * which tracks it with downX, downY, downMatrix, moved, lastSpan, lastAngle and touchedIcon. setup
 * adds the delete icon with a null listener slot, and icons and iconListeners must stay the same
 * length. Selection changes go through setHandlingSticker so that the operation listener hears
 * them.
 */
package com.solviren.poster.banner.creator.postermaker.sticker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.editor.listener.StickerOperationAdapter;
import app.ids.ui.listeners.StickerViewListener;

import com.solviren.poster.banner.creator.postermaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The poster canvas. Its children (the collage) are drawn first, then the stickers in list order,
 * then the frame and corner icons of the selected sticker. One finger moves a sticker, two scale
 * and rotate it; the top-left icon deletes it and the icons added with addIcon sit on the other
 * corners.
 */
public class StickerView extends FrameLayout {
    /**
     * setBackgroundFromAsset resets backgroundTag and backgroundColor. None of the three fields is
     * read when drawing.
     */
    public String backgroundTag;
    public int backgroundColor;
    public String backgroundLink;
    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * icons and iconListeners are parallel lists: entry i of each belongs to the same corner icon,
     * and a null listener marks the delete icon.
     */
    private final List<Drawable> icons = new ArrayList<>();
    private final List<StickerTouchListener> iconListeners = new ArrayList<>();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Sticker handlingSticker;
    private StickerOperationAdapter operationListener;
    private StickerViewListener viewListener;
    private String fontsDirectoryInAssets = "fonts";
    /**
     * Cleared only while saveToFile draws, so the frame and icons stay out of the saved image.
     */
    private boolean showFrame = true;
    /**
     * Index of the icon the current gesture began on, or -1. While it is set, moves leave the
     * sticker alone.
     */
    private int touchedIcon = -1;
    /**
     * Set once a drag passes the 4 px threshold or a pinch step runs. After that, one-finger moves
     * follow without the threshold.
     */
    private boolean moved;
    /**
     * downX, downY and downMatrix anchor one-finger drags. lastSpan and lastAngle are the finger
     * distance and angle at the last pinch step.
     */
    private float downX, downY, lastSpan, lastAngle;
    private final Matrix downMatrix = new Matrix();

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup() {
        setWillNotDraw(false);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
        framePaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
        // The close icon goes first with a null listener, which onTouchEvent treats as delete.
        icons.add(ContextCompat.getDrawable(getContext(), R.drawable.sticker_ic_close_white_18dp));
        iconListeners.add(null);
    }

    /**
     * Icons after the close one take the RT, RB and LB corners in turn. A fifth icon would share
     * LT with the close icon.
     */
    public void addIcon(int icon, StickerTouchListener listener) {
        icons.add(ContextCompat.getDrawable(getContext(), icon));
        iconListeners.add(listener);
    }

    public void setOnStickerOperationListener(StickerOperationAdapter listener) {
        operationListener = listener;
    }

    public void setOnStickerViewListener(StickerViewListener listener) {
        viewListener = listener;
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    /** The live list in drawing order: the last sticker is on top. */
    public List<Sticker> getStickers() {
        return stickers;
    }

    public String getFontsDirectoryInAssets() {
        return fontsDirectoryInAssets;
    }

    public void setFontsDirectoryInAssets(String fontsDirectoryInAssets) {
        this.fontsDirectoryInAssets = fontsDirectoryInAssets;
    }

    public float[] getStickerBounds(Sticker sticker) {
        // Eight zeros when no sticker is given.
        return sticker == null ? new float[8] : sticker.getMappedBoundPoints();
    }

    /** A sticker with an identity matrix is centred, and scaled down to fit when too large. */
    public void addSticker(Sticker sticker) {
        Matrix matrix = sticker.getMatrix();
        // getWidth() is 0 before layout, so a sticker added then keeps its identity matrix and
        // sits unscaled at the top left.
        if (matrix.isIdentity() && getWidth() > 0) {
            // The scale never goes above 1: a 2000×1000 sticker on a 1000×800 view gets min(0.5,
            // 0.8) = 0.5 and is then placed at (0, 150).
            float scale = Math.min(1f, Math.min((float) getWidth() / sticker.getWidth(), (float) getHeight() / sticker.getHeight()));
            matrix.postScale(scale, scale);
            matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2, (getHeight() - sticker.getHeight() * scale) / 2);
        }
        stickers.add(sticker);
        if (operationListener != null) operationListener.onStickerAdded(sticker);
        // The new sticker becomes the selection, so onStickerSelected fires after onStickerAdded.
        setHandlingSticker(sticker);
    }

    public void remove(Sticker sticker) {
        // A sticker not in the list is ignored and fires no callback.
        if (!stickers.remove(sticker)) return;
        // The selection is cleared directly, so onStickerDeselected does not fire.
        if (handlingSticker == sticker) handlingSticker = null;
        if (operationListener != null) operationListener.onStickerDeleted(sticker);
        invalidate();
    }

    /** Adds a copy of the sticker, 20 px lower right, and selects it. */
    public void duplicate(Sticker sticker) {
        Sticker copy;
        if (sticker instanceof DrawableSticker) {
            copy = ((DrawableSticker) sticker).copy(getContext());
        } else if (sticker instanceof TextSticker) {
            TextSticker from = (TextSticker) sticker;
            // Built from the card a save writes, so the copy holds all that its original saves.
            TextSticker text = new TextSticker(getContext(), from.toStickerCard());
            // The shadow sliders change the ShadowLayer in place, so the copy gets one of its own.
            ShadowLayer shadow = new ShadowLayer();
            shadow.setRadius((int) from.getShadowLayer().getRadius());
            shadow.setDx((int) from.getShadowLayer().getDx());
            shadow.setDy((int) from.getShadowLayer().getDy());
            shadow.setColor(from.getShadowLayer().getColor());
            text.setShadowLayer(shadow);
            text.setAlphaValue(from.getAlpha());
            text.backgroundTag = from.backgroundTag;
            copy = text;
        } else {
            // Other sticker types are not duplicated.
            return;
        }
        // Starts from the original's placement and moves 20 px in view coordinates. addSticker
        // leaves it there because the matrix is no longer the identity.
        copy.setMatrix(sticker.getMatrix());
        copy.moveBy(20, 20);
        addSticker(copy);
    }

    /** 1 flips the selected sticker left to right, 2 top to bottom. */
    public void flip(int direction) {
        if (handlingSticker == null) return;
        float w = handlingSticker.getWidth() / 2f, h = handlingSticker.getHeight() / 2f;
        // preScale about the local centre flips the sticker in place, before its other transforms.
        // Direction 1 gives scale (-1, 1) and any other value gives (1, -1).
        handlingSticker.getMatrix().preScale(direction == 1 ? -1 : 1, direction == 1 ? 1 : -1, w, h);
        invalidate();
    }

    public void rotate(Sticker sticker, float degrees) {
        float[] c = sticker.getMappedCenter();
        // Rotates by the difference from the current angle, about the on-screen centre, so the
        // result is the absolute angle given.
        sticker.getMatrix().postRotate(degrees - sticker.getRotation(), c[0], c[1]);
        invalidate();
    }

    /** Moves the sticker so that its matrix translation is x, y. */
    public void translate(Sticker sticker, float x, float y) {
        Matrix m = sticker.getMatrix();
        // Only the translation changes: a current 30,40 and a target of 100,100 post 70,60.
        m.postTranslate(x - sticker.getMatrixValue(m, Matrix.MTRANS_X), y - sticker.getMatrixValue(m, Matrix.MTRANS_Y));
        invalidate();
    }

    public void setScale(Sticker sticker, float scale) {
        // Rescales about the centre by target over current: a current 2 and a target 3 post 1.5.
        float current = sticker.getScale();
        // Zero or negative targets and a zero current scale are ignored, which also keeps the
        // division from dividing by zero.
        if (scale <= 0 || current == 0) return;
        float[] c = sticker.getMappedCenter();
        sticker.getMatrix().postScale(scale / current, scale / current, c[0], c[1]);
        invalidate();
    }

    public void setSkew(Sticker sticker, float skewX, float skewY) {
        float[] v = new float[9];
        sticker.getMatrix().getValues(v);
        // The skew entries also carry rotation, so writing them raw replaces the rotation part.
        v[Matrix.MSKEW_X] = skewX;
        v[Matrix.MSKEW_Y] = skewY;
        sticker.getMatrix().setValues(v);
        invalidate();
    }

    public void setHandlingSticker(Sticker sticker) {
        // Selecting the current sticker again fires no callback.
        if (sticker == handlingSticker) return;
        Sticker old = handlingSticker;
        handlingSticker = sticker;
        if (operationListener != null) {
            // Switching straight from one sticker to another reports only the new selection, with
            // no deselect for the old one.
            if (sticker != null) operationListener.onStickerSelected(sticker);
            else operationListener.onStickerDeselected(old);
        }
        invalidate();
    }

    public void clearSelection() {
        setHandlingSticker(null);
    }

    public void refreshSticker(Sticker sticker) {
        invalidate();
    }

    public void updateSticker(Sticker sticker) {
        invalidate();
    }

    public void showAddTextDialog() {
        showTextDialog(null, new TextStickerConfig());
    }

    /** Edits the selected TextSticker from the config, with the text typed in the same dialog. */
    public void updateText(TextStickerConfig config) {
        if (handlingSticker instanceof TextSticker)
            showTextDialog((TextSticker) handlingSticker, config);
    }

    /**
     * A null target creates a new TextSticker and adds it. Otherwise the existing one is edited in
     * place. Empty or whitespace-only text closes the dialog with no change.
     */
    private void showTextDialog(final TextSticker target, final TextStickerConfig config) {
        final EditText input = new EditText(getContext());
        input.setText(config.getText());
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.canvas_enter_text)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = input.getText().toString();
                        if (text.trim().isEmpty()) return;
                        TextSticker sticker = target == null ? new TextSticker(getContext()) : target;
                        sticker.setText(text, target == null);
                        sticker.setColor(config.getColor());
                        sticker.setAlignment(config.getAlignment());
                        sticker.setBoldText(config.isBoldText());
                        sticker.setItalicText(config.isItalicText());
                        sticker.setUnderlineText(config.isUnderlineText());
                        sticker.setStrikeThruText(config.isStrikeThruText());
                        sticker.setTypeface(config.getTypeface());
                        sticker.layoutText();
                        // A new sticker is added only after every property is set and its text is
                        // laid out.
                        if (target == null) addSticker(sticker);
                        invalidate();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Removes every sticker: the editor's reset. */
    public void removeAllStickers() {
        // Iterates over a copy because remove changes the list. Each removal fires
        // onStickerDeleted.
        for (Sticker sticker : new ArrayList<>(stickers)) remove(sticker);
    }

    public void showNonTextWarning() {
        Toast.makeText(getContext(), R.string.canvas_select_text, Toast.LENGTH_SHORT).show();
    }

    public void setBackgroundFromAsset(String assetPath) {
        try (InputStream in = getContext().getAssets().open(assetPath)) {
            // On an IO failure the background and both fields stay unchanged.
            setBackground(Drawable.createFromStream(in, assetPath));
            backgroundTag = "";
            backgroundColor = 0;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Writes the canvas, without the selection frame and icons, as JPEG or PNG. */
    public void saveToFile(File file, Bitmap.CompressFormat format) {
        // The view must have a non-zero size, since createBitmap rejects 0. The frame flag is
        // turned off only around the draw.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        showFrame = false;
        draw(new Canvas(bitmap));
        showFrame = true;
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100. PNG ignores the quality value.
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Recycled here, so the bitmap is neither kept nor returned.
        bitmap.recycle();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so stickers cover the collage.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) sticker.draw(canvas);
        if (handlingSticker == null || !showFrame) return;
        float[] p = handlingSticker.getMappedBoundPoints();
        // Frame edges run LT-RT, RT-RB, RB-LB and LB-LT, following the point order of
        // getMappedBoundPoints.
        canvas.drawLine(p[0], p[1], p[2], p[3], framePaint);
        canvas.drawLine(p[2], p[3], p[6], p[7], framePaint);
        canvas.drawLine(p[6], p[7], p[4], p[5], framePaint);
        canvas.drawLine(p[4], p[5], p[0], p[1], framePaint);
        for (int i = 0; i < icons.size(); i++) {
            Drawable icon = icons.get(i);
            int[] c = iconCenter(p, i);
            // Each icon is a square of its intrinsic width, centred on its corner.
            int r = icon.getIntrinsicWidth() / 2;
            icon.setBounds(c[0] - r, c[1] - r, c[0] + r, c[1] + r);
            icon.draw(canvas);
        }
    }

    /** Icon i sits on corner LT, RT, RB, LB in turn. */
    private int[] iconCenter(float[] p, int i) {
        // Maps icon order onto the point order of getMappedBoundPoints, where RB is point 3 and LB
        // is point 2.
        int corner = new int[]{0, 1, 3, 2}[i % 4];
        return new int[]{(int) p[corner * 2], (int) p[corner * 2 + 1]};
    }

    private int findIcon(float x, float y) {
        if (handlingSticker == null) return -1;
        float[] p = handlingSticker.getMappedBoundPoints();
        for (int i = 0; i < icons.size(); i++) {
            int[] c = iconCenter(p, i);
            // The hit radius is half the icon plus 8 px of slack: a 36 px icon is hit within 26 px
            // of its corner.
            float r = icons.get(i).getIntrinsicWidth() / 2f + 8;
            // Tested in list order, so where icons overlap the lower index wins.
            if (Math.hypot(x - c[0], y - c[1]) <= r) return i;
        }
        return -1;
    }

    /** The top sticker under the point, or null. */
    public Sticker findSticker(float x, float y) {
        // Searches from the end so the sticker drawn on top wins.
        for (int i = stickers.size() - 1; i >= 0; i--)
            if (stickers.get(i).contains(x, y)) return stickers.get(i);
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a down on an icon or a sticker is taken. Other touches reach the children.
        return ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && (findIcon(ev.getX(), ev.getY()) >= 0 || findSticker(ev.getX(), ev.getY()) != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                // Icons are checked before stickers, so a down on an icon keeps the current
                // selection even over another sticker.
                touchedIcon = findIcon(x, y);
                if (touchedIcon >= 0) {
                    if (iconListeners.get(touchedIcon) != null)
                        iconListeners.get(touchedIcon).onTouchDown(this, event);
                    return true;
                }
                Sticker touched = findSticker(x, y);
                // A down on empty space clears the selection, and the event is then passed to
                // viewListener.
                setHandlingSticker(touched);
                if (touched == null) {
                    if (viewListener != null) viewListener.onTouch(event);
                    return true;
                }
                // The anchor for one-finger drags from this down point.
                downMatrix.set(touched.getMatrix());
                if (operationListener != null) operationListener.onStickerTouched(touched);
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Pinch state is set only when the second finger lands. A third finger does not
                // reset it.
                if (handlingSticker != null && event.getPointerCount() == 2) {
                    lastSpan = span(event);
                    lastAngle = angle(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // A gesture that began on an icon, with no selection, or on a locked sticker
                // changes nothing.
                if (touchedIcon >= 0 || handlingSticker == null || handlingSticker.locked) return true;
                if (event.getPointerCount() >= 2) {
                    float span = span(event), angle = angle(event);
                    float mx = (event.getX(0) + event.getX(1)) / 2, my = (event.getY(0) + event.getY(1)) / 2;
                    // Scales by the ratio of finger distances and rotates by the change in their
                    // angle, both about their midpoint: a span going from 100 to 150 posts a scale
                    // of 1.5. The lastSpan check avoids dividing by zero.
                    if (lastSpan > 0) handlingSticker.getMatrix().postScale(span / lastSpan, span / lastSpan, mx, my);
                    handlingSticker.getMatrix().postRotate(angle - lastAngle, mx, my);
                    lastSpan = span;
                    lastAngle = angle;
                    moved = true;
                } else if (moved || Math.hypot(x - downX, y - downY) > 4) {
                    // The matrix is rebuilt from downMatrix with the total offset rather than
                    // added to step by step, so rounding does not build up.
                    handlingSticker.getMatrix().set(downMatrix);
                    handlingSticker.getMatrix().postTranslate(x - downX, y - downY);
                    moved = true;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down becomes the new anchor, together with the current
                // matrix, so the one-finger drag continues without a jump.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                downX = event.getX(keep);
                downY = event.getY(keep);
                if (handlingSticker != null) downMatrix.set(handlingSticker.getMatrix());
                return true;
            case MotionEvent.ACTION_UP:
                // An icon acts only when the finger lifts over the same icon it went down on.
                if (touchedIcon >= 0) {
                    int icon = touchedIcon;
                    touchedIcon = -1;
                    if (findIcon(x, y) != icon) return true;
                    StickerTouchListener listener = iconListeners.get(icon);
                    if (listener == null) {
                        // The null listener slot is the close icon, which deletes the selection.
                        remove(handlingSticker);
                    } else {
                        // Listeners get onTouchUp, then onIconClick.
                        listener.onTouchUp(this, event);
                        listener.onIconClick(this, event);
                    }
                } else if (handlingSticker != null && operationListener != null) {
                    // A gesture that selected a sticker ends with onStickerReleased, even when
                    // nothing moved.
                    operationListener.onStickerReleased(handlingSticker);
                }
                return true;
        }
        // Any other action goes to the FrameLayout's own handling.
        return super.onTouchEvent(event);
    }

    private static float span(MotionEvent e) {
        // Distance between the first two pointers.
        return (float) Math.hypot(e.getX(1) - e.getX(0), e.getY(1) - e.getY(0));
    }

    private static float angle(MotionEvent e) {
        // Angle in degrees, from -180 to 180, of the line from pointer 0 to pointer 1.
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }
}
