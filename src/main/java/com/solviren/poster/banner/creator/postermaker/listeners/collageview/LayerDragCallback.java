/*
 * An ItemTouchHelper callback that allows only vertical drags started from code, with no swipes
 * and no long press, and forwards each stage to a LayerDragListener. The start of a drag calls
 * onItemSelected, each step over another row calls onItemMove with both adapter positions, and the
 * end calls onItemClear. Holders of other types are skipped for the start and end events.
 */
package com.solviren.poster.banner.creator.postermaker.listeners.collageview;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class LayerDragCallback extends ItemTouchHelper.Callback {
    /**
     * Receives the start, move and end events of each drag.
     */
    private final LayerDragListener moveListener;

    public LayerDragCallback(LayerDragListener layerDragListener) {
        this.moveListener = layerDragListener;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The listener hears only when a drag starts. The end of
        // a drag arrives through clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && (viewHolder instanceof LayerAdapter.LayerViewHolder)) {
            this.moveListener.onItemSelected((LayerAdapter.LayerViewHolder) viewHolder);
        }
        // The superclass call still follows, so ItemTouchHelper's own selection handling runs.
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof LayerAdapter.LayerViewHolder) {
            this.moveListener.onItemClear((LayerAdapter.LayerViewHolder) viewHolder);
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // No swipe flags, so rows can only be reordered vertically.
        return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With long press off, a drag begins only when code starts one.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        this.moveListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move was applied, so it goes on tracking the
        // row at its new position.
        return true;
    }

    public interface LayerDragListener {
        void onItemMove(int from, int to);

        void onItemSelected(LayerAdapter.LayerViewHolder layerViewHolder);

        void onItemClear(LayerAdapter.LayerViewHolder layerViewHolder);
    }

}
