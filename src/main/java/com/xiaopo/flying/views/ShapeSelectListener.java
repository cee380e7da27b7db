/*
 * Carries a choice from the gradient list back to the editor, reading the picker mode and the
 * editor sticker view at selection time rather than caching them.
 */
package com.xiaopo.flying.views;

import com.solviren.poster.banner.creator.postermaker.sticker.StickerView;
import com.solviren.poster.banner.creator.postermaker.sticker.TextSticker;
import com.solviren.poster.banner.creator.postermaker.sticker.TextStickerEditor;

import app.editor.gradient.GradientAdapter;
import app.editor.gradient.GradientBackgroundDrawable;
import app.editor.gradient.GradientItem;

/**
 * Applies a picked palette item: a shader sized to the current text sticker in text mode,
 * otherwise the sticker view background.
 */
class ShapeSelectListener implements GradientAdapter.Listener {
  final ShapePickerInit picker;

  ShapeSelectListener(ShapePickerInit picker) {
    this.picker = picker;
  }

  @Override
  public void onGradientSelected(GradientItem colorInfo) {
    boolean textGradient = picker.textGradient;

    StickerView stickerView = picker.editorView.stickerView;

    if (textGradient) {
      TextSticker currentSticker = ((TextSticker) stickerView.getCurrentSticker());
      // A null current sticker passes the cast and is skipped here; the shader height is the text
      // size cast to int, e.g. 48.7 gives 48.
      if (currentSticker != null) {
        TextStickerEditor.setTextShader(picker.editorView.stickerView,
            colorInfo.createShader(currentSticker.getWidth(), (int)currentSticker.getTextSize()));
      }
    } else {
      stickerView.setBackground(new GradientBackgroundDrawable(colorInfo));
    }
  }
}
