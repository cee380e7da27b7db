package com.solviren.poster.banner.creator.postermaker.data;

/**
 * Immutable holder for one text's content, color, gravity and size. The constructor takes color
 * first, which differs from the field order.
 */
public final class TextData {
    private final int gravity;
    private final String textData;
    private final int textSize;
    private final int textColor;

    public TextData(int textColor, int gravity, String textData, int textSize) {
        this.textColor = textColor;
        this.gravity = gravity;
        this.textData = textData;
        this.textSize = textSize;
    }

    public final int getTextSize() {
        return this.textSize;
    }

    public final int getGravity() {
        return this.gravity;
    }

    public final String getTextData() {
        return this.textData;
    }

    public final int getTextColor() {
        return this.textColor;
    }
}
