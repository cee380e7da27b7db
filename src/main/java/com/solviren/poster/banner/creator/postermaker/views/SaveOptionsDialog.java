/*
 * Wraps an AlertDialog whose positive, neutral and negative buttons share one click handler. show
 * builds the dialog, displays it and returns the wrapper so the caller can dismiss it later. The
 * listener receives that same wrapper along with the chosen option number.
 */
package com.solviren.poster.banner.creator.postermaker.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Asks for one of two options or cancel (1, 2, 3) and closes itself after the choice. */
public class SaveOptionsDialog {
    private final AlertDialog dialog;

    public interface SaveOptionListener {
        void onOptionSelected(SaveOptionsDialog dialog, int option);
    }

    private SaveOptionsDialog(Context context, String title, String option1, String option2, final SaveOptionListener listener) {
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Dismissing first means the dialog is already closed by the time the listener
                // runs.
                d.dismiss();
                // Positive maps to 1, neutral to 2, and negative or any other button code to 3.
                // The listener is called without a null check, so it must be non-null.
                listener.onOptionSelected(SaveOptionsDialog.this, which == DialogInterface.BUTTON_POSITIVE ? 1
                        : which == DialogInterface.BUTTON_NEUTRAL ? 2 : 3);
            }
        };
        dialog = new AlertDialog.Builder(context).setTitle(title)
                .setPositiveButton(option1, click)
                .setNeutralButton(option2, click)
                .setNegativeButton(android.R.string.cancel, click)
                .create();
    }

    public static SaveOptionsDialog show(Context context, String title, String option1, String option2, SaveOptionListener listener) {
        SaveOptionsDialog saveOptionsDialog = new SaveOptionsDialog(context, title, option1, option2, listener);
        saveOptionsDialog.dialog.show();
        return saveOptionsDialog;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
