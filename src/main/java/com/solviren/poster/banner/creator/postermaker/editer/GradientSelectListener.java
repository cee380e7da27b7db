/*
 * Applies a picked gradient: in text mode it builds a shader sized to the current text sticker's
 * width and text size and sets it through TextStickerEditor; otherwise it replaces the sticker
 * view's background with a gradient drawable.
 */
package com.solviren.poster.banner.creator.postermaker.editer;

import com.solviren.poster.banner.creator.postermaker.sticker.StickerView;
import com.solviren.poster.banner.creator.postermaker.sticker.TextSticker;
import com.solviren.poster.banner.creator.postermaker.sticker.TextStickerEditor;

import app.editor.gradient.GradientAdapter;
import app.editor.gradient.GradientBackgroundDrawable;
import app.editor.gradient.GradientItem;

class GradientSelectListener implements GradientAdapter.Listener {
    final GradientPanel panel;

    GradientSelectListener(GradientPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onGradientSelected(GradientItem source) {
        boolean textGradient = panel.textGradient;
        StickerView stickerView = panel.editorView.stickerView;
        if (textGradient) {
            TextSticker textSticker = ((TextSticker) stickerView.getCurrentSticker());
            // With no current sticker the text is left unchanged; any current sticker is cast as a
            // TextSticker.
            if (textSticker != null)
                TextStickerEditor.setTextShader(panel.editorView.stickerView, source.createShader(
                        textSticker.getWidth(), (int) textSticker.getTextSize()));
        } else {
            stickerView.setBackground(new GradientBackgroundDrawable(source));
        }
    }
}
