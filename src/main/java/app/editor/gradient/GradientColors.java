/*
 * Turns one table of colour rows into presets for each gradient kind and finds a preset again from
 * its key. Every list call builds new GradientItem objects, one for each row, and the row number
 * becomes the item's index. fromKey works by rebuilding the list for the key's kind and indexing
 * into it.
 */
package app.editor.gradient;

import java.util.ArrayList;
import java.util.List;

/** The gradient presets, one list per kind, and the lookup of a preset by its key. */
public class GradientColors {
    /**
     * Each row is one preset's colours, listed in gradient order. A row's position is its index in
     * the key, so changing the order of rows changes what a stored key refers to.
     */
    private static final int[][] PALETTE = {
            {0xFFFF512F, 0xFFDD2476}, {0xFF2193B0, 0xFF6DD5ED}, {0xFF11998E, 0xFF38EF7D},
            {0xFFF7971E, 0xFFFFD200}, {0xFF8E2DE2, 0xFF4A00E0}, {0xFFEE0979, 0xFFFF6A00},
            {0xFF000000, 0xFF434343}, {0xFFFFFFFF, 0xFF8E9EAB}, {0xFFFC466B, 0xFF3F5EFB, 0xFF11998E}};

    private static List<GradientItem> of(String type) {
        List<GradientItem> items = new ArrayList<>();
        for (int i = 0; i < PALETTE.length; i++) {
            int[] colors = PALETTE[i];
            // A sweep gets its first colour added to the end, so the sweep ends on the colour it
            // started with; for example, {A, B} becomes {A, B, A}.
            if (GradientItem.SWEEP.equals(type)) {
                colors = new int[colors.length + 1];
                System.arraycopy(PALETTE[i], 0, colors, 0, PALETTE[i].length);
                colors[colors.length - 1] = PALETTE[i][0];
            }
            items.add(new GradientItem(type, i, colors));
        }
        return items;
    }

    public static List<GradientItem> linearGradients() {
        return of(GradientItem.LINEAR);
    }

    public static List<GradientItem> radialGradients() {
        return of(GradientItem.RADIAL);
    }

    public static List<GradientItem> sweepGradients() {
        return of(GradientItem.SWEEP);
    }

    /** The preset with this key, or null for an unknown key. */
    public static GradientItem fromKey(String key) {
        // The split is at the last underscore; for example, "radial_4" gives the kind "radial" and
        // the index 4.
        int cut = key == null ? -1 : key.lastIndexOf('_');
        if (cut < 0) return null;
        String type = key.substring(0, cut);
        if (!type.equals(GradientItem.LINEAR) && !type.equals(GradientItem.RADIAL) && !type.equals(GradientItem.SWEEP))
            return null;
        try {
            int index = Integer.parseInt(key.substring(cut + 1));
            List<GradientItem> items = of(type);
            // With nine rows, only the indexes 0 to 8 resolve. A negative or larger index returns
            // null, as do "linear_" and "linear_x" through the catch.
            return index >= 0 && index < items.size() ? items.get(index) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
