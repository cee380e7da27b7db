package com.xiaopo.flying.views;

import com.solviren.poster.banner.creator.postermaker.sticker.StickerView;
import com.solviren.poster.banner.creator.postermaker.sticker.TextSticker;
import com.solviren.poster.banner.creator.postermaker.sticker.TextStickerEditor;

import app.editor.gradient.GradientAdapter;
import app.editor.gradient.GradientBackgroundDrawable;
import app.editor.gradient.GradientItem;

/**
 * Applies a picked palette item: a shader sized to the current text sticker in shape mode,
 * otherwise the sticker view background.
 */
class ShapeSelectListener implements GradientAdapter.Listener {
  final ShapePickerInit picker;

  ShapeSelectListener(ShapePickerInit shapePickerInit) {
    this.picker = shapePickerInit;
  }

  @Override
  public void onGradientSelected(GradientItem colorInfo) {
    boolean isShapeMode = picker.shapeMode;

    StickerView stickerView = picker.editorView.stickerView;

    if (isShapeMode) {
      // Cast assumes the current sticker is a TextSticker or null; null leaves everything
      // unchanged.
      TextSticker currentSticker = ((TextSticker) stickerView.getCurrentSticker());
      if (currentSticker != null) {
        TextStickerEditor.setTextShader(picker.editorView.stickerView,
            colorInfo.createShader(currentSticker.getWidth(), (int)currentSticker.getTextSize()));
      }
    } else {
      stickerView.setBackground(new GradientBackgroundDrawable(colorInfo));
    }
  }
}
