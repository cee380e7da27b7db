/*
 * Holds the display data for one list item: an icon resource id, a name, a count and four boolean
 * flags. The constructors that take an icon set enabled and active to true, while selected and
 * count start as false and 0.
 */
package com.solviren.poster.banner.creator.postermaker.listeners.commonproject.storage;

public class ItemInfo {
    /**
     * active and enabled have no setters, so they keep whatever value the constructor gave them.
     */
    private boolean active,enabled,selected;
    private boolean flagged;
    private int iconRes,count;
    private String name;

    public int getIconRes() {
        return this.iconRes;
    }

    public int getCount() {
        return this.count;
    }

    public String getName() {
        return this.name;
    }

    public boolean isActive() {
        return this.active;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public boolean isFlagged() {
        return this.flagged;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ItemInfo(int iconRes, String name) {
        this.iconRes = iconRes;
        this.name = name;
        this.enabled = true;
        this.active = true;
    }

    public ItemInfo(int iconRes, String name, boolean flagged) {
        this.iconRes = iconRes;
        this.name = name;
        this.flagged = flagged;
        this.enabled = true;
        this.active = true;
    }

    /**
     * Unlike the other constructors, this one leaves active false and iconRes 0.
     */
    public ItemInfo(String name, boolean flagged) {
        this.name = name;
        this.flagged = flagged;
        this.enabled = true;
    }
}
