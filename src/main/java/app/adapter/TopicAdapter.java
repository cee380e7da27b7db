/*
 * Binds a list of ItemTopic entries into vertical grid cells that show each item's avatar and a
 * VIP badge. Glide loads the avatar with a placeholder, and the badge is hidden for items whose
 * isAccept() is true. Taps go through onItemClick, which forwards the ItemTopic to the listener
 * only when the network check passes and otherwise shows a toast. setItems swaps the whole list
 * and redraws every row.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.model.template.ItemTopic;
import com.solviren.poster.banner.creator.postermaker.util.AdFrequencyHelper;

import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.TopicViewHolder>{
    List<ItemTopic> items;
    Context context;
    SubTopicAdapter.OnSubTopicClickListener listener;
    public TopicAdapter(List<ItemTopic> items, Context context, SubTopicAdapter.OnSubTopicClickListener listener){
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_vertical,parent,false);
        return new TopicViewHolder(view);
    }

    private void onItemClick(int position, View view){
        // Without a connection the listener is skipped entirely, so the caller's selection
        // handling never runs offline.
        if (AdFrequencyHelper.AdFrequencyPolicy.getInstance().isNetworkAvailable(context)){
            listener.onSubTopicSelected(items.get(position));
        }else {
            Toast.makeText(context,context.getString(R.string.not_have_internet),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBindViewHolder(TopicViewHolder holder, int position) {
        RequestBuilder<Drawable> request = Glide.with(context).asDrawable();
        request.load(items.get(position).getAvatar());
        request.placeholder(R.drawable.image_default).into(holder.image);
        // Both branches set visibility because holders are reused, and an accepted item must hide
        // a badge that a previous item left visible.
        if (items.get(position).isAccept()) {
            holder.iconVip.setVisibility(View.INVISIBLE);
        } else {
            holder.iconVip.setVisibility(View.VISIBLE);
        }

        // The handler captures the position at bind time. It stays current because the shown code
        // only changes the list through setItems, which rebinds every row.
        holder.itemView.setOnClickListener(view -> {
            onItemClick(position,view);
        });
    }

    public void setItems(List<ItemTopic> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder{
        ImageView image,iconVip;
        public TopicViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivSubTopic);
            iconVip = itemView.findViewById(R.id.iv_iconVIP);
        }
    }
}
