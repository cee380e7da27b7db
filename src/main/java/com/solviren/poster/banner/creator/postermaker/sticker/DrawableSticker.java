/*
 * Draws an image sticker and converts it to and from a DrawableStickerCard. The card constructor
 * loads the bitmap from assets or from a file path, then reapplies the colour mode, matrix and
 * gradient string, and toDrawableStickerCard writes them back. A colour filter and a shader never
 * coexist: setColorFilter clears the shader and setShader clears the mode. draw applies the matrix
 * and clips to the shape path. It then paints the image and any shader into an offscreen layer and
 * strokes the outline over the result.
 */
package com.solviren.poster.banner.creator.postermaker.sticker;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.solviren.poster.banner.creator.postermaker.model.DrawableStickerCard;

import java.io.IOException;
import java.io.InputStream;

/**
 * An image sticker. It can be tinted, cut to a shape (heart, circle, square, star), outlined and
 * filled with a shader.
 */
public class DrawableSticker extends Sticker {
    /**
     * tintColor is the colour saved for any mode other than MULTIPLY and styleColor the one saved
     * for MULTIPLY. An outlineColor of 0 draws no outline.
     */
    public int tintColor = -1, styleColor = -1, outlineColor;
    public String imagePath;
    public boolean fitCenter;
    private Drawable drawable;
    private int alpha = 255;
    /**
     * 6 matches none of the shapes in getShapePath, so a new sticker draws the whole image.
     */
    int shapeType = 6;
    /**
     * Mode of the current colour filter, or null when none is set or a shader replaced it. It
     * decides which colour field gets saved.
     */
    private PorterDuff.Mode mode;
    private Shader shader;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DrawableSticker(Context context, Drawable drawable) {
        this.drawable = drawable;
    }

    public DrawableSticker(Context context, DrawableStickerCard card) {
        imagePath = card.getLink();
        try {
            if (card.isFromAsset()) {
                // Decoded unscaled with the Resources, as the first load through Glide was, so the
                // sticker reopens at the size it was saved with.
                InputStream in = context.getAssets().open(imagePath.substring(9));
                drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
                in.close();
            } else {
                // Any other link is read as a file path.
                drawable = new BitmapDrawable(context.getResources(), imagePath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (card.getMode() != null) setColorFilter(card.getColor(), card.getMode());
        // The saved colour goes to styleColor for MULTIPLY and to tintColor for any other mode,
        // matching how toDrawableStickerCard picks it back.
        if (card.getMode() == PorterDuff.Mode.MULTIPLY) styleColor = card.getColor();
        else if (card.getMode() != null) tintColor = card.getColor();
        if (card.getMatrix() != null) setMatrix(card.getMatrix());
        linearGradientShader = card.getLinearGradientShader();
    }

    public DrawableStickerCard toDrawableStickerCard() {
        DrawableStickerCard card = new DrawableStickerCard();
        card.setLink(imagePath);
        // fromAsset is derived from the prefix, so a saved card is read back through the
        // constructor's asset branch.
        card.setFromAsset(imagePath != null && imagePath.startsWith("assets://"));
        card.setColor(mode == PorterDuff.Mode.MULTIPLY ? styleColor : tintColor);
        card.setMode(mode);
        card.setLinearGradientShader(linearGradientShader);
        // A new Matrix, so later moves of this sticker leave the saved card unchanged.
        card.setMatrix(new android.graphics.Matrix(getMatrix()));
        return card;
    }

    /**
     * Replaces any shader. The filter is set on the drawable itself, so it recolours the image
     * every time draw runs.
     */
    void setColorFilter(int color, PorterDuff.Mode mode) {
        this.mode = mode;
        shader = null;
        drawable.setColorFilter(new PorterDuffColorFilter(color, mode));
    }

    /**
     * Replaces any colour filter. The shader is painted over the image in draw.
     */
    void setShader(Shader shader) {
        this.shader = shader;
        mode = null;
        drawable.clearColorFilter();
    }

    /** 0 heart, 1 circle, 3 square, 5 star; any other type draws the whole image. */
    Path getShapePath() {
        float w = getWidth(), h = getHeight();
        Path path = new Path();
        if (shapeType == 0) {
            // Heart: two cubic curves from the top notch at (w/2, h/4) to the bottom point (w/2,
            // h), one bulging left and one right.
            path.moveTo(w / 2, h / 4);
            path.cubicTo(w * 0.15f, -h * 0.1f, -w * 0.25f, h * 0.45f, w / 2, h);
            path.moveTo(w / 2, h / 4);
            path.cubicTo(w * 0.85f, -h * 0.1f, w * 1.25f, h * 0.45f, w / 2, h);
        } else if (shapeType == 1) {
            path.addOval(new RectF(0, 0, w, h), Path.Direction.CW);
        } else if (shapeType == 3) {
            // Largest centred square: for w 200 and h 100, s is 100 and the rect runs from 50,0 to
            // 150,100.
            float s = Math.min(w, h);
            path.addRect((w - s) / 2, (h - s) / 2, (w + s) / 2, (h + s) / 2, Path.Direction.CW);
        } else if (shapeType == 5) {
            // Ten points, 36 degrees apart and starting at the top (-90 degrees), alternate
            // between half the size and 0.2 of it, which gives a five-pointed star.
            for (int i = 0; i < 10; i++) {
                double a = Math.PI * i / 5 - Math.PI / 2;
                float r = i % 2 == 0 ? 0.5f : 0.2f;
                float x = (float) (w / 2 + Math.cos(a) * w * r), y = (float) (h / 2 + Math.sin(a) * h * r);
                if (i == 0) path.moveTo(x, y);
                else path.lineTo(x, y);
            }
            path.close();
        } else {
            // null tells draw to skip clipping and to outline the full rectangle.
            return null;
        }
        return path;
    }

    @Override
    public void draw(Canvas canvas) {
        Path shape = getShapePath();
        canvas.save();
        // From here on everything is drawn in sticker space, 0,0 to width,height.
        canvas.concat(getMatrix());
        if (shape != null) canvas.clipPath(shape);
        // The offscreen layer lets SRC_ATOP paint the shader only over pixels the image has drawn,
        // so transparent parts stay clear.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.setAlpha(alpha);
        drawable.draw(canvas);
        if (shader != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setShader(shader);
            paint.setAlpha(alpha);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            paint.setXfermode(null);
            paint.setShader(null);
        }
        // Restoring to the layer composites image and shader onto the canvas inside the clip,
        // before the outline is drawn on top.
        canvas.restoreToCount(layer);
        if (outlineColor != 0) {
            paint.setStyle(Paint.Style.STROKE);
            // The stroke is a fortieth of the width, with a minimum of 4: a width of 400 gives 10.
            paint.setStrokeWidth(Math.max(4, getWidth() / 40f));
            paint.setColor(outlineColor);
            if (shape != null) canvas.drawPath(shape, paint);
            else canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
        canvas.restore();
    }

    @Override
    public int getWidth() {
        // Size is the drawable's intrinsic size, so the matrix alone sets the on-screen size.
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public Sticker setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void release() {
        drawable = null;
    }

    DrawableSticker copy(Context context) {
        Drawable.ConstantState state = drawable.getConstantState();
        // A drawable with a constant state gets its own mutated instance, so the copy's colour
        // filter leaves the original alone. Otherwise both share one drawable.
        DrawableSticker copy = new DrawableSticker(context, state == null ? drawable : state.newDrawable().mutate());
        copy.tintColor = tintColor;
        copy.styleColor = styleColor;
        copy.outlineColor = outlineColor;
        copy.imagePath = imagePath;
        copy.fitCenter = fitCenter;
        copy.alpha = alpha;
        copy.shapeType = shapeType;
        copy.shader = shader;
        copy.linearGradientShader = linearGradientShader;
        // Rebuilds the colour filter on the copy's drawable, choosing the saved colour by mode.
        if (mode != null) copy.setColorFilter(mode == PorterDuff.Mode.MULTIPLY ? styleColor : tintColor, mode);
        // setMatrix copies values, so the two matrices stay independent.
        copy.setMatrix(getMatrix());
        return copy;
    }
}
