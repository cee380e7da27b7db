/*
 * A horizontal RecyclerView is built in code and fed from the view's own items list through an
 * inner adapter. Callers change the menu through setItems, updateItem and setItemSelected, each of
 * which updates the data and then tells the adapter. The list holds the caller's ItemInfo objects,
 * not copies, so a caller that edits those objects directly must call notifyDataChanged to see the
 * change. Clicks look up the item at click time and pass it to the listener with its position.
 */
package com.solviren.poster.banner.creator.postermaker.listeners.commonproject;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.listeners.commonproject.storage.ItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal row of menu items (icon, label, optional badge) that reports clicks with the item's
 * position. The selected item is drawn in the accent colour.
 */
public class HorizontalScrollMenuView extends LinearLayout {

    public interface OnHSMenuClickListener {
        void onHSMClick(ItemInfo item, int position);
    }

    /**
     * addAll stores references, so setItemSelected and updateItem change the same ItemInfo objects
     * the caller passed in.
     */
    private final List<ItemInfo> items = new ArrayList<>();
    private final RecyclerView recyclerView;
    /**
     * The adapter reads the enclosing view's items and listener at bind and click time, not copies
     * of them.
     */
    private final RecyclerView.Adapter<Holder> adapter = new RecyclerView.Adapter<Holder>() {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hs_menu, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            ItemInfo item = items.get(position);
            holder.icon.setImageResource(item.getIconRes());
            holder.text.setText(item.getName());
            // Only the label colour marks the selected item: editor_selected when selected,
            // otherwise editor_text.
            holder.text.setTextColor(ContextCompat.getColor(getContext(), item.isSelected() ? R.color.editor_selected : R.color.editor_text));
            // The badge is hidden unless the item is flagged. Its count text is set either way.
            holder.badge.setVisibility(item.isFlagged() ? View.VISIBLE : View.GONE);
            holder.badge.setText(String.valueOf(item.getCount()));
            holder.itemView.setOnClickListener(v -> {
                // The position is read when the click happens, because a position captured at bind
                // time can be stale after notify calls. NO_POSITION (-1), given while a row is
                // being removed or laid out, is ignored.
                int pos = holder.getAdapterPosition();
                if (listener != null && pos >= 0) listener.onHSMClick(items.get(pos), pos);
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    };
    private OnHSMenuClickListener listener;

    public HorizontalScrollMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * list must not be null, since addAll throws on null. The full refresh rebinds every row.
     */
    public void setItems(List<ItemInfo> list) {
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Use this after changing ItemInfo objects without going through this view.
     */
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    public void setOnHSMenuClickListener(OnHSMenuClickListener listener) {
        this.listener = listener;
    }

    /**
     * Marks exactly the item at position as selected and every other item as not selected. A
     * position outside the list leaves none selected.
     */
    public void setItemSelected(int position) {
        for (int i = 0; i < items.size(); i++) items.get(i).setSelected(i == position);
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(position);
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    /**
     * position must be inside the list, or get throws IndexOutOfBoundsException. The selected flag
     * is left as it was, and only this row is rebound.
     */
    public void updateItem(int position, String text, int iconRes, boolean showBadge, int badgeCount) {
        ItemInfo item = items.get(position);
        item.setName(text);
        item.setIconRes(iconRes);
        item.setFlagged(showBadge);
        item.setCount(badgeCount);
        adapter.notifyItemChanged(position);
    }

    /**
     * The three ids must exist in R.layout.item_hs_menu, or the fields are null and binding
     * throws.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView text;
        final TextView badge;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.menuIcon);
            text = view.findViewById(R.id.menuText);
            badge = view.findViewById(R.id.menuBadge);
        }
    }
}
