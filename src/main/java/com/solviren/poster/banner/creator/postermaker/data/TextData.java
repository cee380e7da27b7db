package com.solviren.poster.banner.creator.postermaker.data;

/**
 * Immutable holder for one size row's label, icon, view type and highlight. The constructor takes
 * the view type first, which differs from the field order.
 */
public final class TextData {
    private final int iconResId;
    private final String label;
    private final int highlight;
    private final int viewType;

    public TextData(int viewType, int iconResId, String label, int highlight) {
        this.viewType = viewType;
        this.iconResId = iconResId;
        this.label = label;
        this.highlight = highlight;
    }

    public final int getHighlight() {
        return this.highlight;
    }

    public final int getIconResId() {
        return this.iconResId;
    }

    public final String getLabel() {
        return this.label;
    }

    public final int getViewType() {
        return this.viewType;
    }
}
