/*
 * Plain data holder for one poster entry that Gson fills from JSON by matching field names. Its
 * getters and setters only read and write those fields. The string fields other than avatar start
 * as empty text instead of null.
 */
package com.solviren.poster.banner.creator.postermaker.api;

public class Model {
    int id;
    int idParent;
    /**
     * Gson builds the object through the implicit no-arg constructor, so a key missing from the
     * JSON keeps this empty default.
     */
    String linkBackground = "";
    String linkBackgroundCard = "";
    String avatar;
    /**
     * accept and recent are int flags; isAccept and isRecent return the raw int rather than a
     * boolean.
     */
    int accept = 0;
    int recent = 0;
    int sizeEditor;
    String texts = "";
    String drawables = "";

    public String getAvatar() {
        return avatar;
    }

    public String getDrawables() {
        return drawables;
    }

    public int getId() {
        return id;
    }

    public int getIdParent() {
        return idParent;
    }

    public String getLinkBackground() {
        return linkBackground;
    }

    public String getLinkBackgroundCard() {
        return linkBackgroundCard;
    }

    public int getSizeEditor() {
        return sizeEditor;
    }

    public String getTexts() {
        return texts;
    }

    /**
     * A caller must compare the result with a number, for example isAccept() == 1, because the
     * getter returns an int and not a boolean.
     */
    public int isAccept() {
        return accept;
    }

    public int isRecent() {
        return recent;
    }

    public void setAccept(int accept) {
        this.accept = accept;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDrawables(String drawables) {
        this.drawables = drawables;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdParent(int idParent) {
        this.idParent = idParent;
    }

    public void setLinkBackground(String linkBackground) {
        this.linkBackground = linkBackground;
    }

    public void setLinkBackgroundCard(String linkBackgroundCard) {
        this.linkBackgroundCard = linkBackgroundCard;
    }

    public void setRecent(int recent) {
        this.recent = recent;
    }

    public void setSizeEditor(int sizeEditor) {
        this.sizeEditor = sizeEditor;
    }

    public void setTexts(String texts) {
        this.texts = texts;
    }
}
