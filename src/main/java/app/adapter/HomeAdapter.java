/*
 * Lays out the home screen as a vertical list with two kinds of rows: native-ad rows at positions
 * 1 and 7, and topic rows that each hold a horizontal sub-list. Position 2 is a category strip
 * that nests a CategoryAdapter over the full topic list. Every other topic row nests a
 * SubTopicAdapter over one topic's items and passes down the click listener given to the
 * constructor. getItemViewType picks the row kind and onCreateViewHolder inflates by that kind.
 * onBindViewHolder maps a position back to a topic index by subtracting the ad and strip rows
 * above it.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.amazic.ads.util.Admob;
import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.activity.ListCategoryActivity;
import com.solviren.poster.banner.creator.postermaker.activity.SeeMoreActivity;
import com.solviren.poster.banner.creator.postermaker.model.template.Topic;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.topic.TopicRepository;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<Topic> topics;
    Context context;
    /**
     * Not called here; it is handed to each nested SubTopicAdapter, so taps on sub-topic items
     * reach whoever built this adapter.
     */
    SubTopicAdapter.OnSubTopicClickListener clickListener;

    public HomeAdapter(List<Topic> topics, Context context, SubTopicAdapter.OnSubTopicClickListener clickListener) {
        this.topics = topics;
        this.context = context;
        this.clickListener = clickListener;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Here i is the view type from getItemViewType, not a position. 2 means a topic or strip
        // row, and any other value, in practice 1, gets the ad layout.
        if (i == 2) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.layout_item_home, viewGroup, false);
            return new HomeCategoryViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.layout_row_ads, viewGroup, false);
            return new AdViewHolder(view);
        }

    }

    @Override
    public int getItemCount() {
        // Three slots beyond the topic count: the two ads and the category strip. For example,
        // 8 topics give 11 positions.
        return topics.size() + 3;
    }

    // positions 1 and 7 hold native ads
    @Override
    public int getItemViewType(int position) {
        if (position == 1 || position == 7) {
            // Any value other than 2 sends onCreateViewHolder to the ad layout.
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {

        if (holder instanceof HomeCategoryViewHolder) {
            Topic topic;
            // Position 2 has view type 2, so it arrives with a HomeCategoryViewHolder but shows
            // the category strip instead of a single topic.
            if (i == 2) {
                ((HomeCategoryViewHolder) holder).nameText.setText(context.getString(R.string.txtCategory));
                ((HomeCategoryViewHolder) holder).subRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, RecyclerView.HORIZONTAL));
                ((HomeCategoryViewHolder) holder).subRecycler.setAdapter(new CategoryAdapter(topics, context));
                ((HomeCategoryViewHolder) holder).showMoreText.setOnClickListener(view -> {
                    // The strip's show-more text opens the full category list rather than one
                    // topic.
                    openListCategory(view);
                });
            } else {
                // skip the ad and category rows placed before this position
                if (i < 2) {
                    // Position 0 is the only one reaching this branch, since position 1 is an ad
                    // row, so it shows topic 0.
                    topic = topics.get(i);
                } else if (i <= 6) {
                    // Positions 3 to 6 sit below one ad row and the strip, so they show topics 1
                    // to 4.
                    topic = topics.get(i - 2);
                } else {
                    // Positions 8 and up sit below both ad rows and the strip. With 8 topics,
                    // positions 8, 9 and 10 show topics 5, 6 and 7.
                    topic = topics.get(i - 3);
                }

                ((HomeCategoryViewHolder) holder).nameText.setText(topic.getName());
                ((HomeCategoryViewHolder) holder).subRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, RecyclerView.HORIZONTAL));
                ((HomeCategoryViewHolder) holder).subRecycler.setAdapter(new SubTopicAdapter(topic.getItemTopics(), context, this.clickListener));

                ((HomeCategoryViewHolder) holder).showMoreText.setOnClickListener(view -> {
                    // Opens SeeMoreActivity for this row's topic, with no network check, unlike
                    // the taps in the nested adapters.
                    openTopic(topic, view);
                });
            }

        } else {
            // Every ad bind inflates a fresh native_option view and replaces the container's
            // contents. Both ad positions push the same TopicRepository.homeNativeAd.
            try {
                // Inflated with a null parent; it is sized by the FrameLayout once addView
                // attaches it.
                NativeAdView nativeAdView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.native_option, null);
                ((AdViewHolder) holder).adContainer.removeAllViews();
                ((AdViewHolder) holder).adContainer.addView(nativeAdView);
                // If the push throws, or any step above does, the catch below empties the
                // container and hides the row.
                Admob.getInstance().pushAdsToViewCustom(TopicRepository.homeNativeAd, nativeAdView);
                // Visibility is reset on success because a recycled ad holder may have been set to
                // GONE by an earlier failed bind.
                holder.itemView.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                e.printStackTrace();
                ((AdViewHolder) holder).adContainer.removeAllViews();
                // GONE rather than INVISIBLE, so a failed ad row takes no space in the list.
                holder.itemView.setVisibility(View.GONE);
            }
        }
    }

    private void openTopic(Topic topic, View view) {
        // The extra "Position" carries the topic id, as in the tap handling of CategoryAdapter and
        // CategoryOfActivityAdapter.
        context.startActivity(new Intent(context, SeeMoreActivity.class).putExtra("Position", topic.getId()));
    }

    private void openListCategory(View view) {
        // ListCategoryActivity is started with no extras.
        context.startActivity(new Intent(context, ListCategoryActivity.class));
    }

    class AdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;

        public AdViewHolder(@NonNull View view) {
            super(view);
            // The ad container is the FrameLayout that each ad bind clears and refills.
            adContainer = view.findViewById(R.id.frameLayout);

        }
    }

    public class HomeCategoryViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, showMoreText;
        RecyclerView subRecycler;

        public HomeCategoryViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tvNameSub);
            showMoreText = view.findViewById(R.id.tvShowMore);
            // rcvSub gets a new layout manager and adapter on every bind, so a recycled row drops
            // its old sub-list.
            subRecycler = view.findViewById(R.id.rcvSub);

        }
    }
}
