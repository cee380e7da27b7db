/*
 * Gradient preset whose kind picks the shader built by createShader. Its key joins the kind and
 * the palette index. The colours are spread evenly because positions are null.
 */
package app.editor.gradient;

import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;

/** A gradient preset: its kind (linear, radial or sweep), its colours and its key. */
public class GradientItem {
    public static final String LINEAR = "linear", RADIAL = "radial", SWEEP = "sweep";
    private final String type;
    private final int index;
    private final int[] colors;

    GradientItem(String type, int index, int[] colors) {
        this.type = type;
        this.index = index;
        this.colors = colors;
    }

    /** Type and palette index, e.g. "linear_3". */
    public String getKey() {
        return type + "_" + index;
    }

    public Shader createShader(int width, int height) {
        // Keeps both sides at least 1 px, so a view that has not been laid out still gives a
        // positive radial radius and distinct linear endpoints.
        width = Math.max(width, 1);
        height = Math.max(height, 1);
        // Centred, with a radius of half the longer side; for example, 200×100 gives a radius of
        // 100.
        if (RADIAL.equals(type))
            return new RadialGradient(width / 2f, height / 2f, Math.max(width, height) / 2f, colors, null, Shader.TileMode.CLAMP);
        if (SWEEP.equals(type))
            return new SweepGradient(width / 2f, height / 2f, colors, null);
        // Runs diagonally from the top-left corner to the bottom-right, and is clamped beyond the
        // ends.
        return new LinearGradient(0, 0, width, height, colors, null, Shader.TileMode.CLAMP);
    }
}
