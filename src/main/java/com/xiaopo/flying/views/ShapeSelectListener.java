package com.xiaopo.flying.views;

import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.TextStickerUtils;

import editor.ui.widgets.palette.ColorItem;
import editor.ui.widgets.palette.ColorItemDrawable;
import editor.ui.widgets.palette.ShapesAdapter;

/**
 * Applies a picked palette item: a shader sized to the current text sticker in shape mode,
 * otherwise the sticker view background.
 */
class ShapeSelectListener implements ShapesAdapter.OnItemSelectedListener {
  final ShapePickerInit picker;

  ShapeSelectListener(ShapePickerInit shapePickerInit) {
    this.picker = shapePickerInit;
  }

  @Override
  public void onItemSelected(ColorItem colorInfo) {
    boolean isShapeMode = picker.shapeMode;

    StickerView stickerView = picker.editorView.stickerView;

    if (isShapeMode) {
      // Cast assumes the current sticker is a TextSticker or null; null leaves everything
      // unchanged.
      TextSticker currentSticker = ((TextSticker) stickerView.getCurrentSticker());
      if (currentSticker != null) {
        TextStickerUtils.setTextShader(picker.editorView.stickerView,
            colorInfo.createShader(currentSticker.getWidth(), (int)currentSticker.getTextHeight()));
      }
    } else {
      stickerView.setBackground(new ColorItemDrawable(colorInfo));
    }
  }
}
