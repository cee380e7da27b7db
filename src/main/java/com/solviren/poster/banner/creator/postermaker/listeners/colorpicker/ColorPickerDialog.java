/*
 * The dialog is built from scratch in Builder.show() as a vertical layout. It holds a preview
 * strip, a 7-wide swatch grid in presets mode, and SeekBars for the chosen channels. A shared int
 * array holds alpha, red, green and blue, and a shared Runnable rebuilds the colour from that
 * array into the builder's own color field. Because that field lives on the builder, the neutral
 * button can flip the mode and call show() again, and the new dialog starts from the colour picked
 * so far.
 */
package com.solviren.poster.banner.creator.postermaker.listeners.colorpicker;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;

import com.solviren.poster.banner.creator.postermaker.R;

/**
 * Colour dialog of two kinds: presets (a grid of swatches) and custom (red, green and blue
 * sliders), both with an optional alpha slider. OK reports the colour with the dialog id to the
 * activity when it is a ColorPickerListener, and closing reports the dismissal.
 */
public class ColorPickerDialog {
    /**
     * Any other dialogType value builds the custom slider layout. The neutral button flips 1 to 0
     * and 0 to 1.
     */
    public static final int TYPE_PRESETS = 1;

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * One Builder can back several dialogs in turn. show() writes the live colour back into color,
     * so that field tracks the user's choice across a mode switch.
     */
    public static class Builder {
        int dialogType = TYPE_PRESETS;
        int color = Color.BLACK;
        int dialogId;
        /**
         * 0 draws rectangular swatches; any other value draws ovals.
         */
        int colorShape;
        boolean allowCustom = true;
        boolean allowPresets = true;
        /**
         * False by default. The alpha channel is still kept from the starting colour even when no
         * alpha slider is shown.
         */
        boolean showAlphaSlider;

        public Builder setDialogType(int dialogType) { this.dialogType = dialogType; return this; }

        public Builder setDialogId(int dialogId) { this.dialogId = dialogId; return this; }

        public Builder setColorShape(int colorShape) { this.colorShape = colorShape; return this; }

        public Builder setAllowCustom(boolean allowCustom) { this.allowCustom = allowCustom; return this; }

        public Builder setAllowPresets(boolean allowPresets) { this.allowPresets = allowPresets; return this; }

        public Builder setShowAlphaSlider(boolean showAlphaSlider) { this.showAlphaSlider = showAlphaSlider; return this; }

        /**
         * The activity is both the parent of the dialog and, optionally, the receiver of its
         * result.
         */
        public void show(FragmentActivity activity) {
            // When the activity does not implement ColorPickerListener, OK and dismissal report
            // nothing, but the dialog still works.
            ColorPickerListener listener = activity instanceof ColorPickerListener ? (ColorPickerListener) activity : null;
            // 36 dp in pixels; for example, density 2.0 gives 72 px. It is used for the preview
            // height and the swatch width and height.
            int size = (int) (36 * activity.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            View preview = new View(activity);
            root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size));
            // Index 0 is alpha, 1 red, 2 green, 3 blue; slider channel numbers below use the same
            // indices. An array is used so the lambdas can change it.
            final int[] argb = {Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color)};
            // Every swatch tap and slider move runs this, so the preview and color always match
            // argb.
            Runnable update = () -> {
                color = Color.argb(argb[0], argb[1], argb[2], argb[3]);
                preview.setBackgroundColor(color);
            };
            if (dialogType == TYPE_PRESETS) {
                LinearLayout row = null;
                for (int i = 0; i < ColorView.COLORS.length; i++) {
                    // A new row starts at every seventh swatch. The 14 COLORS therefore give two
                    // rows of seven, and row is set at i = 0 before any swatch is added.
                    if (i % 7 == 0) root.addView(row = new LinearLayout(activity));
                    int preset = ColorView.COLORS[i];
                    GradientDrawable swatch = new GradientDrawable();
                    swatch.setShape(colorShape == 0 ? GradientDrawable.RECTANGLE : GradientDrawable.OVAL);
                    swatch.setColor(preset);
                    View view = new View(activity);
                    view.setBackground(swatch);
                    // A preset sets only red, green and blue, so an alpha chosen on the slider is
                    // kept.
                    view.setOnClickListener(v -> {
                        argb[1] = Color.red(preset);
                        argb[2] = Color.green(preset);
                        argb[3] = Color.blue(preset);
                        update.run();
                    });
                    row.addView(view, new LinearLayout.LayoutParams(size, size));
                }
            }
            // Presets mode gets at most the alpha slider. Custom mode gets red, green and blue
            // sliders, then alpha, in that order top to bottom.
            for (int c : dialogType == TYPE_PRESETS ? new int[]{0} : new int[]{1, 2, 3, 0}) {
                // Without showAlphaSlider, presets mode has no slider at all.
                if (c == 0 && !showAlphaSlider) continue;
                SeekBar bar = new SeekBar(activity);
                bar.setMax(255);
                // The progress is set before the listener is attached, so this initial value does
                // not call update.
                bar.setProgress(argb[c]);
                bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        argb[c] = progress;
                        update.run();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                root.addView(bar);
            }
            // Paints the preview with the starting colour before any input.
            update.run();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(root)
                    .setPositiveButton(R.string.OK, (d, w) -> {
                        // Reports whatever update last stored in color.
                        if (listener != null) listener.onColorSelected(dialogId, color);
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .setOnDismissListener(d -> {
                        // Runs for every way the dialog closes, including OK after onColorSelected
                        // and the neutral switch that replaces it with a new dialog.
                        if (listener != null) listener.onDialogDismissed(dialogId);
                    });
            // The switch button appears only when the other mode is allowed: leaving presets needs
            // allowCustom, and leaving custom needs allowPresets.
            if (dialogType == TYPE_PRESETS ? allowCustom : allowPresets) {
                builder.setNeutralButton(dialogType == TYPE_PRESETS ? R.string.custom : R.string.presets, (d, w) -> {
                    // 1 - dialogType turns presets (1) into custom (0) and back. The new show()
                    // rebuilds everything from the builder's current fields.
                    dialogType = 1 - dialogType;
                    show(activity);
                });
            }
            builder.show();
        }
    }
}
