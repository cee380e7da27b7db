package app.editor.listener;

import android.view.MotionEvent;

import com.solviren.poster.banner.creator.postermaker.sticker.Sticker;

/** What the EditorView reports to the screen that hosts it. */
public interface EditorViewListener {
    /** "Add photo" in the background popup. */
    void onPickBackground();

    /** A touch on the canvas or a collage card. */
    void onCanvasTouch(MotionEvent event);

    /** "Replace" in the collage card menu. */
    void onPickBackgroundCollage();

    /** A sticker picked in the layers list. */
    void onStickerFocused(Sticker sticker);

    void onSave(String path);
}
