package com.solviren.poster.banner.creator.postermaker.model;

/**
 * One tutorial page: an image and its text.
 */
public class HelpMode {
    int img;
    int content;

    public HelpMode(int img, int content) {
        this.img = img;
        this.content = content;
    }

    public int getImg() { return img; }
    public int getContent() { return content; }
}
