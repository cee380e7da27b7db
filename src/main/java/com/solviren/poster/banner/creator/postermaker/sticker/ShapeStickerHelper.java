/*
 * Static entry points that change the look of the selected sticker and then redraw the view. Each
 * one looks up the selection through current, gets null when nothing is selected or the selection
 * is not an image sticker, and returns early in that case. Tint and style store the colour and set
 * a filter (SRC_ATOP or MULTIPLY), which drops any shader. setShapeFill does the reverse.
 */
package com.solviren.poster.banner.creator.postermaker.sticker;

import android.graphics.PorterDuff;
import android.graphics.Shader;

/** Edits of the selected DrawableSticker of a StickerView; other selections are left alone. */
public class ShapeStickerHelper {
    private static DrawableSticker current(StickerView stickerView) {
        Sticker sticker = stickerView.getCurrentSticker();
        return sticker instanceof DrawableSticker ? (DrawableSticker) sticker : null;
    }

    public static void setShapeType(StickerView stickerView, int type) {
        DrawableSticker sticker = current(stickerView);
        if (sticker == null) return;
        // Only the number is stored. getShapePath reads it on the next draw.
        sticker.shapeType = type;
        stickerView.invalidate();
    }

    public static void setShapeTint(StickerView stickerView, int color) {
        DrawableSticker sticker = current(stickerView);
        if (sticker == null) return;
        sticker.tintColor = color;
        sticker.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        stickerView.invalidate();
    }

    /**
     * Same as setShapeTint.
     */
    public static void setShapeFillColor(StickerView stickerView, int color) {
        setShapeTint(stickerView, color);
    }

    public static void setShapeStyle(StickerView stickerView, int color) {
        DrawableSticker sticker = current(stickerView);
        if (sticker == null) return;
        sticker.styleColor = color;
        sticker.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        stickerView.invalidate();
    }

    /** The outline colour. */
    public static void setShapeOutlineColor(StickerView stickerView, int color) {
        DrawableSticker sticker = current(stickerView);
        if (sticker == null) return;
        sticker.outlineColor = color;
        stickerView.invalidate();
    }

    /**
     * Same as setShapeOutlineColor.
     */
    public static void setShapeStrokeColor(StickerView stickerView, int color) {
        setShapeOutlineColor(stickerView, color);
    }

    public static void setShapeFill(StickerView stickerView, Shader shader) {
        DrawableSticker sticker = current(stickerView);
        if (sticker == null) return;
        sticker.setShader(shader);
        stickerView.invalidate();
    }
}
