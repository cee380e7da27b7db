/*
 * Wraps one toggle item's view and keeps its text view and separator view. It can inflate the item
 * layout itself or wrap a view that already exists. The separator can then be hidden or shown.
 */
package com.solviren.poster.banner.creator.postermaker.listeners.flying.toggleswitch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solviren.poster.banner.creator.postermaker.R;

public class ToggleItemHolder {

    private TextView textView;
    private View separator;
    private View rootView;

    public ToggleItemHolder(Context context) {
        // The layout is inflated with no parent, so the caller must add getRootView() to a
        // container.
        this(LayoutInflater.from(context).inflate(R.layout.item_widget_toggle_switch, null));
    }

    /**
     * If the view lacks either id, findViewById returns null and the separator methods will throw.
     */
    public ToggleItemHolder(View view) {
        rootView = view;
        textView = view.findViewById(R.id.text_view);
        separator = view.findViewById(R.id.separator);
    }

    public View getSeparator() {
        return separator;
    }

    public TextView getTextView() {
        return textView;
    }

    public View getRootView() {
        return rootView;
    }

    @SuppressLint("WrongConstant")
    public void hideSeparator() {
        // INVISIBLE keeps the separator's space, so the item's width does not shift when it is
        // hidden.
        getSeparator().setVisibility(View.INVISIBLE);
    }

    @SuppressLint("WrongConstant")
    public void showSeparator() {
        getSeparator().setVisibility(View.VISIBLE);
    }
}
