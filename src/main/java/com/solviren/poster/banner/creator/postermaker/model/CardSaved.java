/*
 * Holds one saved card: its id, date, editor type, image link, background, and lists of text and
 * drawable stickers. Strings start empty, the editor type starts at -1 and the lists start empty.
 * A getter returns null only after a setter stores null. The getters return the stored lists
 * themselves, so changes a caller makes to a list alter the card.
 */
package com.solviren.poster.banner.creator.postermaker.model;

import java.util.ArrayList;

public class CardSaved {
    int id;
    String date ="";
    /**
     * Stays -1 until setTypeEditorView is called.
     */
    int typeEditorView = -1;
    String linkImage ="";
    String background ="";
    /**
     * The list setters replace the reference without copying it.
     */
    ArrayList<TextStickerCard> textStickers = new ArrayList<>();
    ArrayList<DrawableStickerCard> drawableStickers = new ArrayList<>();


    public String getBackground() {
        return background;
    }

    public String getDate() {
        return date;
    }

    public ArrayList<DrawableStickerCard> getDrawableStickers() {
        return drawableStickers;
    }

    public int getId() {
        return id;
    }

    public String getLinkImage() {
        return linkImage;
    }

    public ArrayList<TextStickerCard> getTextStickers() {
        return textStickers;
    }

    public int getTypeEditorView() {
        return typeEditorView;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDrawableStickers(ArrayList<DrawableStickerCard> drawableStickers) {
        this.drawableStickers = drawableStickers;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLinkImage(String linkImage) {
        this.linkImage = linkImage;
    }

    public void setTextStickers(ArrayList<TextStickerCard> textStickers) {
        this.textStickers = textStickers;
    }

    public void setTypeEditorView(int typeEditorView) {
        this.typeEditorView = typeEditorView;
    }
}
