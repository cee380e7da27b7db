package app.ids.util.drag;

import androidx.recyclerview.widget.RecyclerView;

/** A row's drag handle asks for a drag; a finished move of a row reports its positions. */
public interface ItemDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);

    void onItemMoved(int fromPosition, int toPosition);
}
