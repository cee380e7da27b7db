/*
 * Mutable holder for a sticker's text, alignment, ARGB colour, typeface and four style flags. Each
 * value is read and written through a plain getter/setter pair with no checks, so null text, a
 * null typeface or any int colour is stored exactly as given.
 */
package com.solviren.poster.banner.creator.postermaker.sticker;

import android.graphics.Typeface;
import android.text.Layout;

/** What the text dialog starts from and applies to a TextSticker. */
public class TextStickerConfig {
    private String fontsDirectory, text;
    /**
     * Text is centred until setAlignment is called, and a null passed there later is kept as is.
     */
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    /**
     * ARGB int with alpha 0xFF and zero red, green and blue, so new text starts as opaque black.
     */
    private int color = 0xFF000000;
    /**
     * getTypeface returns null until setTypeface is called, so callers see no default typeface.
     */
    private Typeface typeface;
    private boolean boldText, italicText, underlineText, strikeThruText;

    public void setFontsDirectory(String fontsDirectory) {
        this.fontsDirectory = fontsDirectory;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Layout.Alignment getAlignment() {
        return alignment;
    }

    public void setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public boolean isBoldText() {
        return boldText;
    }

    public void setBoldText(boolean boldText) {
        this.boldText = boldText;
    }

    public boolean isItalicText() {
        return italicText;
    }

    public void setItalicText(boolean italicText) {
        this.italicText = italicText;
    }

    public boolean isUnderlineText() {
        return underlineText;
    }

    public void setUnderlineText(boolean underlineText) {
        this.underlineText = underlineText;
    }

    public boolean isStrikeThruText() {
        return strikeThruText;
    }

    public void setStrikeThruText(boolean strikeThruText) {
        this.strikeThruText = strikeThruText;
    }
}
