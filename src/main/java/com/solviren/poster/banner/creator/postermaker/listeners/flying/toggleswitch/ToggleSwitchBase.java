/*
 * setLabels builds one toggle per label inside an inner container and styles each as inactive. A
 * tap calls the subclass's setChecked. The subclass keeps the checked state and uses uncheckAll,
 * activate and notifyToggleChanged to restyle the toggles and report the change. Styling wraps the
 * existing child view each time instead of keeping holders, and only the background colour shows
 * which toggles are active.
 */
package com.solviren.poster.banner.creator.postermaker.listeners.flying.toggleswitch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.solviren.poster.banner.creator.postermaker.R;

import java.util.ArrayList;

/**
 * A row of labelled toggles of which subclasses decide the checked ones. A tap asks the subclass
 * to check that position; setting new labels rebuilds the row without telling the listener.
 */
public abstract class ToggleSwitchBase extends LinearLayout {

    public interface ToggleSwitchListener {
        void onToggle(int position, boolean checked);
    }

    private final LinearLayout container;
    private ToggleSwitchListener listener;
    /**
     * Width in pixels as a float, defaulting to WRAP_CONTENT (-2). It is cast to int in setLabels,
     * so it applies only to toggles built after it is set.
     */
    private float toggleWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

    public ToggleSwitchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public LinearLayout getToggleSwitchesContainer() {
        return container;
    }

    public void reset() {
        container.removeAllViews();
    }

    public abstract boolean isToggleChecked(int position);

    public abstract void setChecked(int position);

    public void uncheckAll() {
        // Covers every toggle currently in the container, whatever the subclass thinks is checked.
        for (int i = 0; i < container.getChildCount(); i++) style(i, false);
    }

    public void activate(int position) {
        style(position, true);
    }

    private void style(int position, boolean active) {
        // position must be an existing child; getChildAt returns null outside the range.
        ToggleItemHolder holder = new ToggleItemHolder(container.getChildAt(position));
        holder.getRootView().setBackgroundColor(ContextCompat.getColor(getContext(), active ? R.color.toggle_active_bg : R.color.toggle_inactive_bg));
        // The text colour is the same in both states; only the background changes.
        holder.getTextView().setTextColor(ContextCompat.getColor(getContext(), R.color.editor_text));
    }

    public void notifyToggleChanged(int position) {
        // Reports the subclass's current answer for position, so the subclass should update its
        // state before calling this.
        if (listener != null) listener.onToggle(position, isToggleChecked(position));
    }

    public void setLabels(ArrayList<String> labels) {
        // The old toggles are removed silently, with no listener call.
        reset();
        for (int i = 0; i < labels.size(); i++) {
            ToggleItemHolder holder = new ToggleItemHolder(getContext());
            holder.getTextView().setText(labels.get(i));
            final int position = i;
            holder.getRootView().setOnClickListener(v -> setChecked(position));
            // A WRAP_CONTENT width stays -2 after the cast.
            container.addView(holder.getRootView(), new LayoutParams((int) toggleWidth, LayoutParams.WRAP_CONTENT));
            // Every new toggle starts inactive, whatever any earlier labels had checked.
            style(i, false);
        }
    }

    public void setToggleWidth(float px) {
        this.toggleWidth = px;
    }

    public void setOnToggleSwitchChangeListener(ToggleSwitchListener listener) {
        this.listener = listener;
    }
}
