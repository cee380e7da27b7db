/*
 * Binds the sticker list shared with the canvas to RecyclerView rows, and edits that same list.
 * Each row shows the text of a text sticker or the image of an image sticker, plus a drag handle,
 * a tap area that reports selection and a lock toggle. The drag handle starts an ItemTouchHelper
 * drag through the ItemDragListener. While a row is dragged, StickerTouchCallback calls
 * onItemMove, onItemSelected and onItemClear. Click handlers read the holder's adapter position at
 * click time, not the position it was bound at, because rows move.
 */
package com.solviren.poster.banner.creator.postermaker.sticker;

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

/**
 * One row per sticker of the live sticker list, in drawing order. Dragging a row reorders that
 * list; a tap selects the sticker; the lock keeps it from being moved on the canvas.
 */
public class StickerListAdapter extends RecyclerView.Adapter<StickerListAdapter.StickerViewHolder> {
    /**
     * Not copied: swaps here reorder the caller's list, which the canvas draws in order.
     */
    private final List<Sticker> stickers;
    private final ItemDragListener dragListener;
    private StickerListListener listListener;

    public interface StickerListListener {
        /**
         * Receives true when the sticker has just been unlocked.
         */
        void onLockChanged(boolean isUnlocked);

        void onDeselected(boolean isNothingLeft);

        void onStickerSelected(Sticker sticker);
    }

    public StickerListAdapter(List<Sticker> stickers, ItemDragListener dragListener) {
        this.stickers = stickers;
        this.dragListener = dragListener;
    }

    public void setListListener(StickerListListener listListener) {
        this.listListener = listListener;
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layer_view_row, parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final StickerViewHolder holder, int position) {
        Sticker sticker = stickers.get(position);
        // Rows for other sticker types get empty text and no image.
        holder.titleView.setText(sticker instanceof TextSticker ? ((TextSticker) sticker).getText() : "");
        holder.stickerImage.setImageDrawable(sticker instanceof DrawableSticker ? sticker.getDrawable() : null);
        holder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the down event starts the drag. Returning false lets the touch go on to the
                // handle's other handling.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) dragListener.onStartDrag(holder);
                return false;
            }
        });
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time so a row moved after binding still selects its
                // current sticker.
                if (listListener != null) listListener.onStickerSelected(stickers.get(holder.getAdapterPosition()));
            }
        });
        setLockIcon(holder, sticker);
        holder.lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sticker s = stickers.get(holder.getAdapterPosition());
                // Only the flag flips here. The icon is updated right away, and the listener gets
                // the unlocked state.
                s.locked = !s.locked;
                setLockIcon(holder, s);
                if (listListener != null) listListener.onLockChanged(!s.locked);
            }
        });
        // No visibility toggle is offered, so this button is hidden in every row.
        holder.visibilityButton.setVisibility(View.GONE);
    }

    private void setLockIcon(StickerViewHolder holder, Sticker sticker) {
        holder.lockButton.setCompoundDrawablesWithIntrinsicBounds(sticker.locked ? R.drawable.sticker_ic_lock_white_24dp : R.drawable.sticker_ic_lock_open_white_24dp, 0, 0, 0);
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    void onItemMove(int from, int to) {
        // Adjacent swaps shift everything in between: moving from 0 to 3 on A,B,C,D gives B,C,D,A,
        // the same result as a remove and insert.
        if (from < to) {
            for (int i = from; i < to; i++) Collections.swap(stickers, i, i + 1);
        } else {
            for (int i = from; i > to; i--) Collections.swap(stickers, i, i - 1);
        }
        // Tells the RecyclerView first, then passes the same pair to the drag listener.
        notifyItemMoved(from, to);
        dragListener.onItemMoved(from, to);
    }

    void onItemSelected(StickerViewHolder holder) {
        // Darkens the row while it is dragged. onItemClear restores the normal background.
        holder.rowLayout.setBackgroundColor(Color.parseColor("#40000000"));
    }

    void onItemClear(StickerViewHolder holder) {
        holder.rowLayout.setBackgroundResource(R.drawable.circle_pop_bg);
    }

    public static class StickerViewHolder extends RecyclerView.ViewHolder {
        final View rowLayout;
        final FrameLayout contentLayout;
        final TextView titleView, dragHandle, lockButton, visibilityButton;
        final ImageView stickerImage;

        StickerViewHolder(View view) {
            super(view);
            rowLayout = view.findViewById(R.id.relativeLayout);
            contentLayout = view.findViewById(R.id.contentLayout);
            titleView = view.findViewById(R.id.txtTitle);
            stickerImage = view.findViewById(R.id.stickerDrawable);
            dragHandle = view.findViewById(R.id.dragHandleBtn);
            lockButton = view.findViewById(R.id.lockStickerBtn);
            visibilityButton = view.findViewById(R.id.visibleStickerBtn);
        }
    }
}
