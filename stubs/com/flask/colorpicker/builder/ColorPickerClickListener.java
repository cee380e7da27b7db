// Stand-in for the QuadFlask colour picker library (not served by a registry); see ColorPickerView.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int lastSelectedColor, Integer[] allColors);
}
