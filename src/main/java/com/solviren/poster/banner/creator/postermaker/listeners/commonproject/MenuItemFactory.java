/*
 * Every method builds a fresh list of new ItemInfo objects through items(), so callers can change
 * selection or badges without affecting other lists. Labels are resolved from string resources
 * when the list is built, and all items share one generic icon except the one override in the text
 * list.
 */
package com.solviren.poster.banner.creator.postermaker.listeners.commonproject;

import android.content.Context;

import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.listeners.commonproject.storage.ItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's menu rows. Each list is in the order its click handler in PosterMakerActivity reads
 * positions.
 */
public class MenuItemFactory {

    /**
     * Items appear in argument order, which fixes their click positions. getString resolves the
     * text in the current locale when called, so a list built earlier keeps its older text.
     */
    private static List<ItemInfo> items(Context context, int... labels) {
        List<ItemInfo> list = new ArrayList<>();
        for (int label : labels) list.add(new ItemInfo(R.drawable.ic_editor_menu, context.getString(label)));
        return list;
    }

    /**
     * Six items: logo at 2, draw at 4 and options at 5. getMainItems has five items with image at
     * 2 and options at 4, so a handler must know which of the two it is showing.
     */
    public static List<ItemInfo> getMainItemsWithDraw(Context c) {
        return items(c, R.string.m_background, R.string.m_text, R.string.m_logo, R.string.m_shapes, R.string.draw, R.string.m_options);
    }

    public static List<ItemInfo> getMainItems(Context c) {
        return items(c, R.string.m_background, R.string.m_text, R.string.m_image, R.string.m_shapes, R.string.m_options);
    }

    public static List<ItemInfo> getBackgroundItems(Context c) {
        return items(c, R.string.m_color, R.string.m_gradient, R.string.m_grid, R.string.m_bg_image);
    }

    public static List<ItemInfo> getTextItems(Context c) {
        // Eleven items, indices 0 to 10; Text_Align is at index 6.
        List<ItemInfo> list = items(c, R.string.m_edit, R.string.m_font, R.string.m_color, R.string.m_background, R.string.m_stroke,
                R.string.m_spacing, R.string.Text_Align, R.string.m_shadow, R.string.m_gradient, R.string.m_blur, R.string.m_transform);
        // Index 6 is Text_Align and gets its own icon. Adding or removing an earlier label moves
        // this index.
        list.get(6).setIconRes(R.drawable.ic_format_align_left_black_24dp);
        return list;
    }

    public static List<ItemInfo> getDrawableItems(Context c) {
        return items(c, R.string.m_color, R.string.m_gradient, R.string.m_transform);
    }

    public static List<ItemInfo> getFontItems(Context c) {
        return items(c, R.string.m_simple, R.string.m_stylish, R.string.m_decorative, R.string.m_regular, R.string.m_urdu);
    }

    public static List<ItemInfo> getColorItems(Context c) {
        // Palette at 0, presets at 1, custom at 2.
        return items(c, R.string.m_palette, R.string.presets, R.string.custom);
    }

    public static List<ItemInfo> getTextBackgroundItems(Context c) {
        return items(c, R.string.m_color, R.string.m_width, R.string.m_height, R.string.m_corner, R.string.m_border);
    }

    public static List<ItemInfo> getStrokeItems(Context c) {
        // On/off is position 0 here, the same as in getShadowItems.
        return items(c, R.string.m_on_off, R.string.m_width, R.string.m_color);
    }

    public static List<ItemInfo> getSpacingItems(Context c) {
        return items(c, R.string.m_letter, R.string.m_line);
    }

    public static List<ItemInfo> getDrawableColorItems(Context c) {
        return items(c, R.string.m_tint, R.string.m_style, R.string.m_border);
    }

    public static List<ItemInfo> getShadowItems(Context c) {
        // Five items: on/off at 0, then radius, dx, dy and colour at 1 to 4.
        return items(c, R.string.m_on_off, R.string.m_radius, R.string.m_dx, R.string.m_dy, R.string.m_color);
    }

    public static List<ItemInfo> getGradientItems(Context c) {
        return items(c, R.string.m_linear, R.string.m_radial, R.string.m_sweep);
    }

    public static List<ItemInfo> getBlurItems(Context c) {
        return items(c, R.string.m_style, R.string.m_radius);
    }

    public static List<ItemInfo> getTransformItems(Context c) {
        // Six transform items, indices 0 to 5.
        return items(c, R.string.m_rotate, R.string.m_move_x, R.string.m_move_y, R.string.m_scale, R.string.m_skew_x, R.string.m_skew_y);
    }
}
