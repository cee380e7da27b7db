package app.ids.ui.listeners;

import android.view.MotionEvent;

/** Called once per tap on the StickerView that hits no sticker (on ACTION_DOWN). */
public interface StickerViewListener {
    void onTouch(MotionEvent event);
}
