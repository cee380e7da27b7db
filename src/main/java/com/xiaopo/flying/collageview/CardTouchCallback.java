/*
 * Configures ItemTouchHelper for the layer list: rows may only be dragged up or down, drags start
 * only when requested because long press is off, and swiping is off. Selection, each move and the
 * end of a drag are passed to a CardMoveListener.
 */
package com.xiaopo.flying.collageview;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class CardTouchCallback extends ItemTouchHelper.Callback {
  private final CardMoveListener callback;

  public CardTouchCallback(CardMoveListener callback) {
    super();
    this.callback = callback;
  }

  @Override public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
    // Forwards only when a drag or swipe begins and the holder is a card row.
    if (actionState != ItemTouchHelper.ACTION_STATE_IDLE
        && viewHolder instanceof CardListAdapter.CardViewHolder) {
      callback.onItemSelected((CardListAdapter.CardViewHolder) viewHolder);
    }
    super.onSelectedChanged(viewHolder, actionState);
  }

  @Override public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    super.clearView(recyclerView, viewHolder);
    if (viewHolder instanceof CardListAdapter.CardViewHolder) {
      callback.onItemClear((CardListAdapter.CardViewHolder) viewHolder);
    }
  }

  @Override public boolean isLongPressDragEnabled() {
    return false;
  }

  @Override public boolean isItemViewSwipeEnabled() {
    return false;
  }

  @Override
  public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    // No swipe directions, matching isItemViewSwipeEnabled.
    return makeMovementFlags(
        ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
  }

  @Override public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                             RecyclerView.ViewHolder target) {
    // Returning true tells ItemTouchHelper the move happened, so it keeps calling onMove as the
    // row passes others.
    callback.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    return true;
  }

  @Override public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    // swiping is not supported
  }

  public interface CardMoveListener {
    void onItemMove(int fromPosition, int toPosition);

    void onItemClear(CardListAdapter.CardViewHolder viewHolder);

    void onItemSelected(CardListAdapter.CardViewHolder viewHolder);
  }
}
