/*
 * Keeps the drawing's brush size and the on-screen size label in step with a seek bar; the
 * activity passes in the DrawingView's BrushSettings and itself, and each progress change writes
 * the size and then rewrites the label through the activity's view cache.
 */
package com.solviren.poster.banner.creator.postermaker.draw;

import android.widget.SeekBar;
import android.widget.TextView;

import app.ids.ViewIds;

import com.solviren.poster.banner.creator.postermaker.R;
import com.dalnono.drawingview.brushes.BrushSettings;


public final class BrushSizeListener implements SeekBar.OnSeekBarChangeListener {
   final BrushSettings brushSettings;
   final DrawingActivity activity;

   BrushSizeListener(BrushSettings brushSettings, DrawingActivity activity) {
      this.brushSettings = brushSettings;
      this.activity = activity;
   }

   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // Maps slider progress to a fraction, so progress 40 becomes 0.4F; fromUser is not checked,
      // so changes made in code apply too.
      this.brushSettings.setSelectedBrushSize(progress / 100.0F);
      TextView sizeText = (TextView) this.activity.getCachedView(ViewIds.currentSizeText);
      String text = this.activity.getString(R.string.CurrentSize);
      text = String.format(text, progress);
      sizeText.setText(text);
   }

   @Override
   public void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public void onStopTrackingTouch(SeekBar seekBar) {
   }
}
