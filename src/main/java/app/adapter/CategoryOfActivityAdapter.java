/*
 * Binds the topic list, skipping its first entry, into cards inflated from
 * item_category_of_activity. It uses the same avatar, name and tap handling as CategoryAdapter. A
 * tap opens SeeMoreActivity with the topic's id when the network check passes, and shows a
 * no-internet toast when it fails. The two adapters differ only in the item layout they inflate.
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

public class CategoryOfActivityAdapter extends RecyclerView.Adapter<CategoryOfActivityAdapter.CategoryOfActivityViewHolder> {
    /**
     * Kept by reference, so the adapter reads whatever the caller's list holds at bind time.
     */
    List<Topic> topics;
    Context context;

    public CategoryOfActivityAdapter(List<Topic> topics, Context context) {
        this.topics = topics;
        this.context = context;
    }

    @NonNull
    @Override
    public CategoryOfActivityAdapter.CategoryOfActivityViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_category_of_activity, viewGroup, false);
        return new CategoryOfActivityViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Index 0 is never shown, so the count is one below the list size; for example, 6 topics
        // give 5 cards.
        return topics.size() - 1;
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryOfActivityViewHolder categoryOfActivityViewHolder, int i) {

        // the first topic is left out of this list
        Topic topic = topics.get(i + 1);
        // Glide shows the placeholder until the avatar arrives, which also covers a recycled
        // holder's old image.
        Glide.with(context).load(topic.getAvatar()).placeholder(R.drawable.image_default).into(categoryOfActivityViewHolder.icon);
        categoryOfActivityViewHolder.nameText.setText(topic.getName());
        // Each bind installs a new listener bound to this position's topic, so a recycled holder
        // never opens its previous topic.
        categoryOfActivityViewHolder.itemView.setOnClickListener(view -> {
            openTopic(topic, view);
        });
    }
    private void openTopic(Topic topic, View view)
    {
        // The network is checked at tap time, so the same card can fail offline and open later.
        if(AdFrequencyHelper.AdFrequencyPolicy.getInstance().isNetworkAvailable(context))
        {
            // The topic id, not the list index, travels under the extra key "Position".
            context.startActivity(new Intent(context, SeeMoreActivity.class).putExtra("Position", topic.getId()));
        }
        else {
            Toast.makeText(context,context.getString(R.string.not_have_internet),Toast.LENGTH_SHORT).show();
        }

    }
    public class CategoryOfActivityViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView nameText;

        public CategoryOfActivityViewHolder(View view) {
            super(view);
            // Both ids are looked up once, when the holder is created.
            icon = view.findViewById(R.id.ivSubTopic);
            nameText = view.findViewById(R.id.tvName);
        }
    }
}
