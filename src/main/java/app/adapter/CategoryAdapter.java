/*
 * Shows the topic list, minus its first entry, as a row of icon-and-name cards. Each card loads
 * its avatar through Glide. A tap opens SeeMoreActivity for that topic's id when the network check
 * passes, or shows a no-internet toast when it fails. HomeAdapter builds one of these for its
 * category strip and hands it the same topic list it uses itself.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.activity.SeeMoreActivity;
import com.solviren.poster.banner.creator.postermaker.model.template.Topic;
import com.solviren.poster.banner.creator.postermaker.util.AdFrequencyHelper;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    /**
     * Stored by reference from the constructor, so later changes to the caller's list show up on
     * the next bind.
     */
    List<Topic> topics;
    Context context;

    public CategoryAdapter(List<Topic> topics, Context context) {
        this.topics = topics;
        this.context = context;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_category, viewGroup, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // One less than the list size because index 0 is never shown; 5 topics give 4 cards.
        return topics.size() - 1;
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder categoryViewHolder, int i) {

        // the first topic is left out of this list
        Topic topic = topics.get(i + 1);
        // The placeholder drawable fills the icon while the avatar loads, so a recycled holder
        // doesn't keep showing an earlier topic's image in the meantime.
        Glide.with(context).load(topic.getAvatar()).placeholder(R.drawable.image_default).into(categoryViewHolder.icon);
        categoryViewHolder.nameText.setText(topic.getName());
        // The lambda captures this bind's topic, so each rebind of a recycled holder replaces the
        // listener with one for its new topic.
        categoryViewHolder.itemView.setOnClickListener(view -> {
            openTopic(topic, view);
        });
    }
    private void openTopic(Topic topic, View view)
    {
        // The activity is started only when the network check succeeds; otherwise nothing opens
        // and a short toast is shown.
        if(AdFrequencyHelper.AdFrequencyPolicy.getInstance().isNetworkAvailable(context))
        {
            // The extra named "Position" carries the topic's id, not the adapter position of the
            // card.
            context.startActivity(new Intent(context, SeeMoreActivity.class).putExtra("Position", topic.getId()));
        }
        else {
            Toast.makeText(context,context.getString(R.string.not_have_internet),Toast.LENGTH_SHORT).show();
        }

    }
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView nameText;

        public CategoryViewHolder(View view) {
            super(view);
            // Views are looked up once per holder, so binds don't search the layout again.
            icon = view.findViewById(R.id.ivSubTopic);
            nameText = view.findViewById(R.id.tvName);
        }
    }
}
