/*
 * Shows TextData items as RecyclerView rows in two layouts. getItemViewType passes each item's
 * viewType to onCreateViewHolder, which inflates the matching holder, and onBindViewHolder checks
 * the same field before casting the holder back, so the two always agree. Image rows show a label,
 * an icon and an optional gray background, and they report taps by position to the
 * PositionListener. Text rows show only the label and take no taps.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.solviren.poster.banner.creator.postermaker.R
import com.solviren.poster.banner.creator.postermaker.data.TextData

/**
 * Each TextData item's viewType field selects its row layout: 1 means an image row, anything else
 * a text row.
 */
class PosterSizeAdapter(
    private val context: Context,
    val items: ArrayList<TextData>,
    private val itemClickListener: PositionListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1) {
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_size_1, parent, false)
            return ImageItemHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_size_2, parent, false)
            return TextItemHolder(itemView)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The view type is the item's own viewType, so a recycled holder always matches the layout
     * that onCreateViewHolder built for that value.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (items[position].viewType == 1) {
            (holder as ImageItemHolder).bind(position)
            // The lambda captures the position at bind time, so a tap reports the row as it was
            // when it was last bound.
            holder.itemView.setOnClickListener { v: View -> onItemClicked(position, v) }
        } else (holder as TextItemHolder).bind(position)
        // The margin is set in both branches because holders are recycled: a row bound last with
        // 20 px would keep that margin when rebound at another position. With 5 items, only
        // position 4 gets the 20 px margin, which is a raw pixel value.
        if (position == items.size - 1) {
            val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
            params.bottomMargin = 20
            holder.itemView.layoutParams = params
        } else {
            val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
            params.bottomMargin = 0
            holder.itemView.layoutParams = params
        }
    }

    /**
     * With a null listener, a tap does nothing.
     */
    private fun onItemClicked(position: Int, v: View) {
        itemClickListener?.onPositionSelected(position)
    }

    private inner class TextItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title: TextView = itemView.findViewById(R.id.tv_item_2)

        fun bind(position: Int) {
            val item = items[position]
            title.text = item.label
        }
    }

    private inner class ImageItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title: TextView = itemView.findViewById(R.id.tv_item_1)
        private val icon: ImageView = itemView.findViewById(R.id.iv_item_1)
        private val background: ConstraintLayout = itemView.findViewById(R.id.bgColor)

        fun bind(position: Int) {
            val item = items[position]
            title.text = item.label
            icon.setImageResource(item.iconResId)
            // A highlight of 1 paints the row gray, and any other value clears the background.
            // Clearing also removes gray left over from an earlier item on a recycled row.
            if (item.highlight == 1) {
                background.setBackgroundColor(context.resources.getColor(R.color.gray))
            } else {
                background.background = null
            }
        }
    }
}
