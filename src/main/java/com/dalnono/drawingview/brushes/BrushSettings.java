/*
 * Holds the brush array, the index of the selected brush and one colour shared by all brushes.
 * Each setter changes the colour or the selected brush and then notifies every listener in the
 * order they were added.
 */
package com.dalnono.drawingview.brushes;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Colour, selected brush (0 pen, 1 pencil, 2 calligraphy, 3 air brush, 4 eraser) and its size.
 */
public class BrushSettings {
    public interface Listener {
        void onSettingsChanged();
    }

    private final Brush[] brushes;
    private final List<Listener> listeners = new ArrayList<>();
    private int selected;
    /**
     * Brushes receive this colour only when they are selected or when it changes while they are
     * selected.
     */
    private int color = Color.BLACK;

    public BrushSettings(Brush[] brushes) {
        this.brushes = brushes;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        // Only the selected brush is updated now; the others receive the colour when they are next
        // selected.
        brushes[selected].setColor(color);
        changed();
    }

    /**
     * id must be a valid index into the brush array.
     */
    public void setSelectedBrush(int id) {
        selected = id;
        brushes[id].setColor(color);
        changed();
    }

    public void setSelectedBrushSize(float fraction) {
        // Size is kept by each brush, so every brush remembers its own size across selections.
        brushes[selected].setSize(fraction);
        changed();
    }

    public Brush getSelectedBrush() {
        return brushes[selected];
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    private void changed() {
        for (Listener l : listeners) l.onSettingsChanged();
    }
}
