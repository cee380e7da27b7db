/*
 * Provides a single-choice toggle switch that keeps the index of the checked item. Setting a
 * position unchecks every item, activates the chosen one, updates the separators and stores the
 * index. It then notifies listeners, unless the caller turns that off. Each update also sets a
 * static flag on PosterMakerActivity.
 */
package com.solviren.poster.banner.creator.postermaker.listeners.flying.toggleswitch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.solviren.poster.banner.creator.postermaker.edit.PosterMakerActivity;

public class ToggleSwitch extends ToggleSwitchBase {

    /**
     * Defaults to 0, so item 0 reports as checked before any update.
     */
    private int checkedPosition;

    public ToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Item i's separator sits between items i and i+1, so the last item is skipped. With 5 items
     * and position 2, the separators of items 1 and 2 are hidden and those of items 0 and 3 are
     * shown.
     */
    private void setSeparatorVisibility(int position){
        int count = getToggleSwitchesContainer().getChildCount();

        for(int i=0; i<count-1; i++) {
            View view =  getToggleSwitchesContainer().getChildAt(i);
            // A fresh holder wraps each existing child and keeps no state.
            ToggleItemHolder holder = new ToggleItemHolder(view);
            if (i == position || i == position - 1) {
                holder.hideSeparator();

            } else {
                holder.showSeparator();

            }

        }
    }

    @Override
    public void reset() {
        super.reset();
    }

    public int getCheckedTogglePosition() {
        return checkedPosition;
    }

    @Override public boolean isToggleChecked(int position) {
        return checkedPosition == position;
    }

    @Override public void setChecked(int position) {
        setCheckedTogglePosition(position);
    }

    /**
     * @param checkedPosition The index of the item you want to check
     */
    public void updateCheckedPosition(int checkedPosition, boolean shouldNotify) {
        // The flag is true for every position except 1 and is set before listeners are notified.
        PosterMakerActivity.editToggled  = checkedPosition != 1;

        // Clearing all items first leaves only the new position active.
        uncheckAll();

        activate(checkedPosition);
        setSeparatorVisibility(checkedPosition);
        this.checkedPosition = checkedPosition;

        // Passing false restores the selection without firing the listener.
        if (shouldNotify) {
            notifyToggleChanged(this.checkedPosition);
        }
    }

    /**
     * @param checkedPosition The index of the item you want to check
     */
    public void setCheckedTogglePosition(int checkedPosition) {
        // This path always notifies listeners.
        updateCheckedPosition(checkedPosition, true);

    }
}
