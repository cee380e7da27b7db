package com.solviren.poster.banner.creator.postermaker.model.template;

/** A template image; the editor reads none of its values. */
public class DrawableTemplate {
}
