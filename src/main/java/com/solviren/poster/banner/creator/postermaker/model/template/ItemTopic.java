/*
 * A plain mutable bean of one template's fields with no logic. Its defaults avoid nulls: the two
 * link strings start empty and both lists start empty, so a fresh instance can be read without
 * null checks. Getters return the stored lists themselves, so edits through them change this
 * template.
 */
package com.solviren.poster.banner.creator.postermaker.model.template;

import java.util.ArrayList;

/**
 * One template of the catalogue: the Room row of table ItemTopic, keyed by (id, idParent).
 */
public class ItemTopic {
    int id;
    int idParent;
    String avatar;
    /**
     * Starts as "", not null; the same holds for linkBackgroundCard.
     */
    String linkBackground = "";
    String linkBackgroundCard = "";
    int sizeEditor;
    /**
     * Both flags start false.
     */
    boolean accept;
    boolean recent;
    /**
     * The setter stores the given list without copying, and passing null replaces the empty
     * default.
     */
    ArrayList<TextTemplate> texts = new ArrayList<>();
    /**
     * Same as texts: a live list that starts empty.
     */
    ArrayList<DrawableTemplate> drawables = new ArrayList<>();

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getIdParent() { return idParent; }
    public void setIdParent(int idParent) { this.idParent = idParent; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getLinkBackground() { return linkBackground; }
    public void setLinkBackground(String linkBackground) { this.linkBackground = linkBackground; }
    public String getLinkBackgroundCard() { return linkBackgroundCard; }
    public void setLinkBackgroundCard(String linkBackgroundCard) { this.linkBackgroundCard = linkBackgroundCard; }
    public int getSizeEditor() { return sizeEditor; }
    public void setSizeEditor(int sizeEditor) { this.sizeEditor = sizeEditor; }
    public boolean isAccept() { return accept; }
    public void setAccept(boolean accept) { this.accept = accept; }
    public boolean isRecent() { return recent; }
    public void setRecent(boolean recent) { this.recent = recent; }
    public ArrayList<TextTemplate> getTexts() { return texts; }
    public void setTexts(ArrayList<TextTemplate> texts) { this.texts = texts; }
    public ArrayList<DrawableTemplate> getDrawables() { return drawables; }
    public void setDrawables(ArrayList<DrawableTemplate> drawables) { this.drawables = drawables; }
}
