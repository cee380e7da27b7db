package com.solviren.poster.banner.creator.postermaker.listeners.commonproject;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solviren.poster.banner.creator.postermaker.listeners.collageview.CollageCard;

/**
 * Loads an image given as a URL, a file path or an "assets://folder/file" path into a view.
 */
public class CollageImageHelper {

    public static String toGlidePath(String path) {
        return path != null && path.startsWith("assets://") ? "file:///android_asset/" + path.substring(9) : path;
    }

    public static void loadImage(Context context, ImageView view, String path) {
        Glide.with(context).load(toGlidePath(path)).into(view);
    }

    /** Puts the image into the collage card; a missing card (nothing handled) is left alone. */
    public static void addCollageCard(Context context, CollageCard card, String path) {
        if (card != null) loadImage(context, card, path);
    }
}
