package com.solviren.poster.banner.creator.postermaker.listeners.colorpicker;

/** Implemented by an activity that opens a ColorPickerDialog; the dialog id tells the dialogs apart. */
public interface ColorPickerListener {
    void onColorSelected(int dialogId, int color);

    void onDialogDismissed(int dialogId);
}
