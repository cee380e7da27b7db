/*
 * Shows every template of one topic, chosen by the Position extra, in a two-column staggered grid
 * under the topic's name. Taps go through openTopic: accepted templates open ViewActivity at once,
 * and the rest first show a reward dialog whose button plays a rewarded ad. The rewardEarned field
 * carries the outcome between the ad callbacks. ViewActivity starts only when the ad closes after
 * a reward was earned.
 */
package com.solviren.poster.banner.creator.postermaker.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.amazic.ads.callback.RewardCallback;
import com.amazic.ads.util.Admob;
import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.model.template.ItemTopic;
import com.solviren.poster.banner.creator.postermaker.model.template.Topic;
import com.google.android.gms.ads.rewarded.RewardItem;

import app.adapter.TopicAdapter;
import app.topic.TopicRepository;

public class SeeMoreActivity extends BaseAdActivity {

    private void onBackClicked(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Shared by every reward dialog, so showRewardDialog resets it before each new one.
     */
    boolean rewardEarned = false;

    /**
     * onEarnedReward sets the flag and closes the dialog, and onAdClosed builds the intent and
     * starts it or shows a toast depending on that flag. A failed show closes the dialog and shows
     * a toast without opening anything.
     */
    private void showRewardThenOpen(final Dialog dialog, final ItemTopic topic, View v) {
        Admob.getInstance().showRewardAds(this, new RewardCallback() {
            @Override
            public void onAdClosed() {
                dialog.dismiss();

                Intent intent = new Intent(SeeMoreActivity.this, ViewActivity.class);
                intent.putExtra("ID_IMAGE", topic.getId());
                intent.putExtra("ID_Parent", topic.getIdParent());
                intent.putExtra("ParentActivity", "HomeFragment");

                if (rewardEarned) {
                    startActivity(intent);
                } else {
                    Toast.makeText(SeeMoreActivity.this, getString(R.string.AdFailedToShow), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAdFailedToShow(int code) {
                dialog.dismiss();

                Toast.makeText(SeeMoreActivity.this, getString(R.string.AdFailedToShow), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onEarnedReward(RewardItem rewardItem) {
                dialog.dismiss();
                rewardEarned = true;
            }
        });
    }

    void showRewardDialog(ItemTopic topic) {
        // Reset first, or a reward earned for an earlier template would unlock this one.
        rewardEarned = false;
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_ads_reward);
        dialog.setCancelable(true);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // 90% of the screen width, e.g. 1440 px gives 1296 px.
        int dialogWidth = (int) (screenWidth * 0.9);
        dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView viewTxt = dialog.findViewById(R.id.tv_View);
        dialog.show();

        viewTxt.setOnClickListener(v -> {
            showRewardThenOpen(dialog, topic, v);
        });
    }

    private void openTopic(ItemTopic topic) {
        if (topic.isAccept()) {
            Intent intent = new Intent(this, ViewActivity.class);
            intent.putExtra("ID_IMAGE", topic.getId());
            intent.putExtra("ID_Parent", topic.getIdParent());
            intent.putExtra("ParentActivity", "HomeFragment");
            startActivity(intent);
        } else {
            showRewardDialog(topic);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_more);
        Admob.getInstance().loadBanner(this,getString(R.string.banner_all));
        TextView textView = findViewById(R.id.tvTitle);
        RecyclerView recyclerView = findViewById(R.id.rcvSeeMore);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackClicked(v));

        // -1 means no position was passed, and then the title and grid stay empty.
        int position = getIntent().getIntExtra("Position", -1);
        if (position != -1) {
            Topic topic = TopicRepository.topics.get(position);
            textView.setText(topic.getName());
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            try {
                // An IndexOutOfBoundsException while building or attaching the adapter is
                // swallowed, which leaves the grid empty.
                TopicAdapter topicAdapter = new TopicAdapter(topic.getItemTopics(), this, this::openTopic);
                recyclerView.setAdapter(topicAdapter);
            } catch (IndexOutOfBoundsException e) {

            }

        }
    }
}
