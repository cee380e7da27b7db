package app.editor.listener;

import com.solviren.poster.banner.creator.postermaker.sticker.Sticker;

/** StickerView events, each a no-op until overridden. */
public class StickerOperationAdapter {
    public void onStickerAdded(Sticker sticker) {
    }

    public void onStickerDeleted(Sticker sticker) {
    }

    /** The finger left a touched sticker. */
    public void onStickerReleased(Sticker sticker) {
    }

    public void onStickerSelected(Sticker sticker) {
    }

    public void onStickerDeselected(Sticker sticker) {
    }

    /** A finger went down on a sticker. */
    public void onStickerTouched(Sticker sticker) {
    }
}
