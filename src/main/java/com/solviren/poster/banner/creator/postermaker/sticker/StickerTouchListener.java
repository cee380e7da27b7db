package com.solviren.poster.banner.creator.postermaker.sticker;

import android.view.MotionEvent;

/** Events of a corner icon of the selected sticker; onIconClick fires when the icon is tapped. */
public interface StickerTouchListener {
    void onTouchDown(StickerView stickerView, MotionEvent event);

    void onTouchUp(StickerView stickerView, MotionEvent event);

    void onIconClick(StickerView stickerView, MotionEvent event);
}
