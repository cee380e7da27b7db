/*
 * A RecyclerView adapter that shows one row per CollageCard, with its image, a lock toggle and a
 * drag handle, and that reorders the list as rows are dragged. Pressing a handle asks the
 * ItemDragListener to start a drag. LayerDragCallback then reports each move through onItemMove,
 * which swaps entries in the list and passes the move on to the ItemDragListener. onItemClear
 * rebinds all rows when the drag ends. Clicks and lock changes go to an optional
 * LayerActionListener. The constructor keeps the caller's list itself, so reorders show in that
 * list.
 */
package com.solviren.poster.banner.creator.postermaker.listeners.collageview;

import android.annotation.SuppressLint;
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

public class LayerAdapter extends RecyclerView.Adapter<LayerAdapter.LayerViewHolder> implements LayerDragCallback.LayerDragListener {
    public LayerActionListener actionListener;
    public final ItemDragListener dragListener;
    /**
     * The list passed to the constructor. onItemMove reorders it in place.
     */
    public List<CollageCard> layers;

    public LayerAdapter(List<CollageCard> list, ItemDragListener itemDragListener) {
        this.dragListener = itemDragListener;
        this.layers = list;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onBindViewHolder(final LayerViewHolder layerViewHolder, @SuppressLint("RecyclerView") final int position) {
        final CollageCard collageCard = this.layers.get(position);
        // Rows are recycled, so the title is blanked and the previous card's image dropped before
        // the new image is set.
        layerViewHolder.titleView.setText("");
        layerViewHolder.stickerImage.setImageDrawable(null);
        layerViewHolder.stickerImage.setImageDrawable(collageCard.getDrawable());
        layerViewHolder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A drag starts as soon as the handle is pressed, without a
                // long press. It returns false so the touch is not consumed.
                if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                LayerAdapter.this.dragListener.onStartDrag(layerViewHolder);
                return false;
            }
        });
        layerViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayerActionListener layerActionListener = LayerAdapter.this.actionListener;
                if (layerActionListener != null) {
                    // position is taken at bind time, but the card is looked up when the click
                    // happens. onItemClear rebinds every row after a drag, so the captured
                    // positions match again.
                    layerActionListener.onCardClicked(LayerAdapter.this.layers.get(position));
                }
            }
        });
        // The icon shows the lock state at bind time.
        layerViewHolder.lockButton.setCompoundDrawablesWithIntrinsicBounds(collageCard.isCardLocked() ? R.drawable.sticker_ic_lock_white_24dp : R.drawable.sticker_ic_lock_open_white_24dp, 0, 0, 0);
        layerViewHolder.lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like the row click, this reads the card at the bound position when tapped.
                CollageCard collageCard = LayerAdapter.this.layers.get(position);
                collageCard.setCardLock(!collageCard.isCardLocked());
                LayerActionListener layerActionListener = LayerAdapter.this.actionListener;
                if (layerActionListener != null) {
                    layerActionListener.onLockChanged(collageCard.isCardLocked());
                }
                // Only this row's icon is updated. The adapter is not notified, so no rebind takes
                // place.
                layerViewHolder.lockButton.setCompoundDrawablesWithIntrinsicBounds(collageCard.isCardLocked() ? R.drawable.sticker_ic_lock_white_24dp : R.drawable.sticker_ic_lock_open_white_24dp, 0, 0, 0);
            }
        });
        // The visibility button is hidden on every row.
        layerViewHolder.visibilityButton.setVisibility(View.GONE);
    }

    @Override
    public LayerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new LayerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layer_view_row, viewGroup, false));
    }

    public void setActionListener(LayerActionListener layerActionListener) {
        this.actionListener = layerActionListener;
    }

    @Override
    public void onItemMove(int from, int to) {
        // Swapping neighbour by neighbour shifts the items in between by one place. For [A,B,C,D]
        // with from 1 and to 3, the swaps (1,2) then (2,3) give [A,C,D,B]. From 3 to 1, the swaps
        // (3,2) then (2,1) give [A,D,B,C].
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(this.layers, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(this.layers, i, i - 1);
            }
        }
        // The adapter is told first so the row animates, then the drag listener hears the same
        // positions so other views can follow the new order.
        notifyItemMoved(from, to);
        this.dragListener.onItemMoved(from, to);
    }

    @Override
    public void onItemSelected(LayerViewHolder layerViewHolder) {
        // Tints the row while it is being dragged. onItemClear restores its background.
        layerViewHolder.rowLayout.setBackgroundColor(Color.parseColor("#40000000"));
    }

    @Override
    public void onItemClear(LayerViewHolder layerViewHolder) {
        layerViewHolder.rowLayout.setBackgroundResource(R.drawable.circle_pop_bg);
        // This runs once when the drag ends, so the full rebind happens once per drag, not once
        // per move.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.layers.size();
    }

    /**
     * Reports row clicks and lock toggles. The lock callback gets only the new state, not the
     * card.
     */
    public interface LayerActionListener {
        void onLockChanged(boolean locked);

        void onCardClicked(CollageCard cardView);
    }

    public static class LayerViewHolder extends RecyclerView.ViewHolder {
        View rowLayout;
        public FrameLayout contentLayout;
        public TextView titleView;
        public ImageView stickerImage;
        public TextView dragHandle;
        public TextView lockButton;
        public TextView visibilityButton;

        /**
         * Looks up each control once from the inflated row, so binding needs no further searches.
         */
        LayerViewHolder(View view) {
            super(view);
            this.rowLayout = view.findViewById(R.id.relativeLayout);
            this.contentLayout = view.findViewById(R.id.contentLayout);
            this.titleView = view.findViewById(R.id.txtTitle);
            this.stickerImage = view.findViewById(R.id.stickerDrawable);
            this.dragHandle = view.findViewById(R.id.dragHandleBtn);
            this.lockButton = view.findViewById(R.id.lockStickerBtn);
            this.visibilityButton = view.findViewById(R.id.visibleStickerBtn);
        }
    }

}
