// Stand-in for the QuadFlask colour picker library (not served by a registry); see ColorPickerView.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
