/*
 * The constructor adds one fixed-size square View per entry of COLORS. Each tap stores the colour
 * in selectedColor and then calls the listener if one is set. COLORS is package-visible and is
 * also the preset grid of ColorPickerDialog, so both show the same palette.
 */
package com.solviren.poster.banner.creator.postermaker.listeners.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * An inline row of colour swatches. A tap selects the colour and reports it to the listener.
 */
public class ColorView extends LinearLayout {

    public interface ColorViewListener {
        void onColorSelected(int color);
    }

    /**
     * 14 opaque colours; ColorPickerDialog lays them out seven per row, so changing this count
     * changes its grid.
     */
    static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.GRAY, 0xFFE53935, 0xFFD81B60, 0xFF8E24AA, 0xFF3949AB, 0xFF1E88E5,
            0xFF00ACC1, 0xFF43A047, 0xFFC0CA33, 0xFFFDD835, 0xFFFB8C00, 0xFF6D4C41};

    private ColorViewListener listener;
    /**
     * Stays black, the first swatch, until a tap. It is updated even when no listener is set.
     */
    private int selectedColor = Color.BLACK;

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 40 dp in pixels with a margin of one eighth on each side; for example, density 2.0 gives
        // 80 px swatches and 10 px margins.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        for (int color : COLORS) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(v -> {
                selectedColor = color;
                if (listener != null) listener.onColorSelected(color);
            });
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            addView(swatch, params);
        }
    }

    public void setColorViewListener(ColorViewListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /**
     * Keeps the low 24 RGB bits and puts alpha in the top byte, so withAlpha(0xFFE53935, 0x80)
     * gives 0x80E53935. alpha is meant to be 0 to 255.
     */
    public int withAlpha(int color, int alpha) {
        return (alpha << 24) | (color & 0x00FFFFFF);
    }
}
