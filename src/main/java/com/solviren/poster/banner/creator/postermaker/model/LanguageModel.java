/*
 * A language entry: a display name and a code, plus an active flag that starts false and changes
 * only through setActive.
 */
package com.solviren.poster.banner.creator.postermaker.model;

public class LanguageModel {
    String name;
    String code;
    boolean active;

    public LanguageModel(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() { return name; }
    public String getCode() { return code; }
    public boolean getActive() { return active; }
    public void setActive(boolean active) { this.active = active; }
}
