/*
 * Shows one topic's items as thumbnails, with a VIP badge on items that aren't accepted. A tapped
 * item is forwarded to OnSubTopicClickListener when the network check passes; otherwise a
 * no-internet toast is shown. HomeAdapter creates one of these for each topic row and passes in
 * its own listener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.model.template.ItemTopic;
import com.solviren.poster.banner.creator.postermaker.util.AdFrequencyHelper;

import java.util.List;

public class SubTopicAdapter extends RecyclerView.Adapter<SubTopicAdapter.SubTopicViewHolder> {
    List<ItemTopic> subTopics;
    Context context;
    OnSubTopicClickListener listener;
    public SubTopicAdapter(List<ItemTopic> subTopics, Context context, OnSubTopicClickListener listener) {
        this.subTopics = subTopics;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public SubTopicAdapter.SubTopicViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_item_sub_topic, viewGroup, false);
        return new SubTopicViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // One thumbnail per item, with no skipped entries.
        return subTopics.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SubTopicViewHolder subTopicViewHolder, int i) {
        Glide.with(context).load(subTopics.get(i).getAvatar()).placeholder(R.drawable.image_default).into(subTopicViewHolder.icon);
        // The badge is hidden with INVISIBLE, so it keeps its space and the thumbnail layout
        // doesn't shift between items.
        if(subTopics.get(i).isAccept()){
            subTopicViewHolder.vipIcon.setVisibility(View.INVISIBLE);
        }else{
            subTopicViewHolder.vipIcon.setVisibility(View.VISIBLE);
        }
        // The lambda captures the bind-time index i, so a tap looks up the item at the position
        // the row had when it was bound.
        subTopicViewHolder.itemView.setOnClickListener(view -> {
            onSubTopicClick(i, view);
        });
    }

    public class SubTopicViewHolder extends RecyclerView.ViewHolder{
        ImageView icon, vipIcon;

        public SubTopicViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.ivSubTopic);
            vipIcon = view.findViewById(R.id.iv_iconVIP);
        }
    }

    private void onSubTopicClick(int position, View view) {
        // The network is checked on each tap, so the same item can fail offline and work later.
        if(AdFrequencyHelper.AdFrequencyPolicy.getInstance().isNetworkAvailable(context)){
            // The listener receives the ItemTopic object itself, looked up by index in the current
            // list.
            SubTopicAdapter.this.listener.onSubTopicSelected(subTopics.get(position));

        }else {
            Toast.makeText(context,context.getString(R.string.not_have_internet),Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Receives the tapped ItemTopic. HomeAdapter passes its own listener down to every
     * SubTopicAdapter it creates.
     */
    public interface OnSubTopicClickListener {
        void onSubTopicSelected(ItemTopic itemTopic);
    }
}
