/*
 * Sets the rules for an ItemTouchHelper over the sticker rows and forwards each step of a drag to
 * the adapter. The row is highlighted when the drag starts, the list is reordered on each move and
 * the row is restored on release.
 */
package com.solviren.poster.banner.creator.postermaker.sticker;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Passes ItemTouchHelper events to a StickerListAdapter. Rows move up and down only, and a drag
 * is started from the row's handle.
 */
public class StickerTouchCallback extends ItemTouchHelper.Callback {
    private final StickerListAdapter adapter;

    public StickerTouchCallback(StickerListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state here is a drag, since swipes are disabled.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof StickerListAdapter.StickerViewHolder)
            adapter.onItemSelected((StickerListAdapter.StickerViewHolder) viewHolder);
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The base clearView runs first to reset the row's drag transform, then the adapter
        // restores its background.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof StickerListAdapter.StickerViewHolder)
            adapter.onItemClear((StickerListAdapter.StickerViewHolder) viewHolder);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Off because StickerListAdapter starts drags from the handle's touch.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the move happened, so it keeps calling onMove as
        // the row passes others.
        adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }
}
