/*
 * Shows the cards of a collage as rows in a RecyclerView, each with the card's image, a drag
 * handle and a lock toggle. Drag gestures arrive from CardTouchCallback through the
 * CardMoveListener methods, which reorder the cards list in place and forward each move to the
 * ItemDragListener. Row clicks and lock changes go out through CardActionListener, which may be
 * null.
 */
package com.xiaopo.flying.collageview;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solviren.poster.banner.creator.postermaker.R;
import app.ids.util.drag.ItemDragListener;

import java.util.Collections;
import java.util.List;

public class CardListAdapter extends RecyclerView.Adapter<CardListAdapter.CardViewHolder>
    implements CardTouchCallback.CardMoveListener {

  /**
   * Starts drags when the handle is pressed and is told of every completed move.
   */
  public final ItemDragListener touchHelper;
  public List<BorderCardView> cards;
  public CardActionListener listener;

  public CardListAdapter(List<BorderCardView> cards, ItemDragListener touchHelper) {
    this.touchHelper = touchHelper;
    this.cards = cards;
  }

  @Override public void onBindViewHolder(final CardViewHolder holder, final int position) {
    final BorderCardView card = cards.get(position);
    holder.labelView.setText("");
    holder.imageView.setImageDrawable(null);
    holder.imageView.setImageDrawable(card.getDrawable());
    holder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        // Drag starts on the first touch of the handle, not on long press; returning false leaves
        // the event unconsumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          touchHelper.onStartDrag(holder);
        }
        return false;
      }
    });

    // position is captured at bind time; onItemClear calls notifyDataSetChanged after a drag,
    // which rebinds every row so these lookups match the reordered list.
    holder.container.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (listener != null) {
          listener.onCardSelected(cards.get(position));
        }
      }
    });

    // The icon shows the card's current lock: a closed lock when locked, an open one when not.
    holder.lockButton.setCompoundDrawablesWithIntrinsicBounds((card.isCardLocked() ? R.drawable.sticker_ic_lock_white_24dp : R.drawable.sticker_ic_lock_open_white_24dp), 0, 0,
        0);

    holder.lockButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        BorderCardView cardView = cards.get(position);
        cardView.setCardLock(!cardView.isCardLocked());
        if (listener != null) {
          listener.onLockChanged(cardView.isCardLocked());
        }

        holder.lockButton.setCompoundDrawablesWithIntrinsicBounds((cardView.isCardLocked() ? R.drawable.sticker_ic_lock_white_24dp : R.drawable.sticker_ic_lock_open_white_24dp),
            0, 0, 0);
      }
    });

    // The badge is hidden in every row.
    holder.badgeView.setVisibility(View.GONE);
  }

  @Override public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new CardViewHolder(
        LayoutInflater.from(parent.getContext()).inflate(R.layout.layer_view_row, parent, false));
  }

  public void setAdapterListener(CardActionListener listener) {
    this.listener = listener;
  }

  /**
   * Adjacent swaps shift the items between the two positions by one, the same as remove then
   * insert. Moving 0 to 2 in [A,B,C] gives [B,A,C] then [B,C,A].
   */
  @Override public void onItemMove(int fromPosition, int toPosition) {
    if (fromPosition < toPosition) {
      for (int i = fromPosition; i < toPosition; i++) {
        Collections.swap(cards, i, i + 1);
      }
    } else {
      for (int i = fromPosition; i > toPosition; i--) {
        Collections.swap(cards, i, i - 1);
      }
    }
    notifyItemMoved(fromPosition, toPosition);
    touchHelper.onItemMoved(fromPosition, toPosition);
  }

  @Override public void onItemClear(CardViewHolder holder) {
    // Restores the row background after the gray highlight from onItemSelected.
    holder.rootView.setBackgroundResource(R.drawable.circle_pop_bg);
    notifyDataSetChanged();
  }

  @Override public void onItemSelected(CardViewHolder holder) {
    holder.rootView.setBackgroundColor(Color.GRAY);
  }

  @Override public int getItemCount() {
    return cards.size();
  }

  public interface CardActionListener {
    void onCardSelected(BorderCardView cardModel);

    void onLockChanged(boolean isLocked);
  }

  /**
   * Holds the views from layer_view_row. Lookups happen once per holder.
   */
  static class CardViewHolder extends RecyclerView.ViewHolder {
    public FrameLayout container;
    public TextView dragHandle;
    public TextView labelView;
    public TextView lockButton;
    public TextView badgeView;
    public ImageView imageView;

    /**
     * Row root whose background changes while the row is dragged.
     */
    View rootView;

    CardViewHolder(View itemView) {
      super(itemView);
      rootView = itemView.findViewById(R.id.relativeLayout);
      container = itemView.findViewById(R.id.contentLayout);
      labelView = itemView.findViewById(R.id.txtTitle);
      imageView = itemView.findViewById(R.id.stickerDrawable);
      dragHandle = itemView.findViewById(R.id.dragHandleBtn);
      lockButton = itemView.findViewById(R.id.lockStickerBtn);
      badgeView = itemView.findViewById(R.id.visibleStickerBtn);
    }
  }
}
