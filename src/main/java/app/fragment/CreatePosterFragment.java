/*
 * Drives the create tab: a grid built from the first topic's items, a create button that passes
 * through an interstitial ad before opening the size screen, and a link to the full topic list.
 * Selecting a grid item builds a ViewActivity intent, and items not yet accepted first go through
 * a dialog whose button plays a rewarded ad. The interstitial lives in the shared static
 * AdHolder.secondAd, which is loaded when empty, consumed by a create click and then reloaded.
 */
package app.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.amazic.ads.callback.InterCallback;
import com.amazic.ads.callback.RewardCallback;
import com.amazic.ads.util.Admob;
import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.activity.SeeMoreActivity;
import com.solviren.poster.banner.creator.postermaker.activity.SizeActivity;
import com.solviren.poster.banner.creator.postermaker.activity.ViewActivity;
import com.solviren.poster.banner.creator.postermaker.model.template.ItemTopic;
import com.solviren.poster.banner.creator.postermaker.util.AdHolder;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.adapter.SubTopicAdapter;
import app.adapter.TopicAdapter;
import app.topic.TopicRepository;

/**
 * Create tab: a two-column grid of topic 0's items, a create button gated by an interstitial, and
 * a reward dialog for items that are not accepted.
 */
public class CreatePosterFragment extends Fragment {
    RecyclerView recyclerView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_poster,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rcvCreate);
        // Staggered grid with two vertical columns, so each cell keeps its own height.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        try {
        // Reads the repository's first topic. If TopicRepository.loadTopics has not filled the
        // list, get(0) throws and the catch below leaves the grid without an adapter.
        recyclerView.setAdapter(new TopicAdapter(TopicRepository.topics.get(0).getItemTopics(), requireContext(), new SubTopicAdapter.OnSubTopicClickListener() {
            @Override
            public void onSubTopicSelected(ItemTopic idTopic) {

                Intent intent = new Intent(requireContext(), ViewActivity.class);
                intent.putExtra("ID_IMAGE", idTopic.getId());
                intent.putExtra("ID_Parent", idTopic.getIdParent());
                intent.putExtra("ParentActivity", "HomeFragment");
                // Accepted items open at once; the rest wait for a rewarded ad through
                // showRewardDialog, which reuses this same intent.
                if (idTopic.isAccept()) {
                    startActivity(intent);
                } else {
                    showRewardDialog(intent);
                }

            }
        }));
        }catch (IndexOutOfBoundsException e){

        }

        // The ad is only loaded when the shared slot is empty, so an ad loaded by an earlier call
        // is reused rather than requested again.
        if (AdHolder.secondAd == null){
            loadInterstitialAd();
        }

        view.findViewById(R.id.llBtnCreate).setOnClickListener(v->{
            onCreateClick(v);
        });

        view.findViewById(R.id.tvShowMore).setOnClickListener(v->{
            onShowMoreClick(v);
        });

        // initRewardAds runs on every view creation, ahead of any showRewardAds call made from the
        // dialog button.
        Admob.getInstance().initRewardAds(getActivity(), this.getString(R.string.reward));

    }

    private void onCreateClick(View v){
        Admob.getInstance().showInterAds(getActivity(), AdHolder.secondAd, new InterCallback() {
            @Override
            public void onNextAction() {
                super.onNextAction();
                Intent intent = new Intent(requireContext(), SizeActivity.class);
                intent.putExtra("INDEXIMAGE", -1);
                startActivity( intent);
                // The shared slot is cleared and reloaded right after use, so the next create
                // click gets a fresh interstitial rather than the one just shown.
                AdHolder.secondAd = null;
                loadInterstitialAd();
            }
        });
    }

    private void onShowMoreClick(View view){
        // Opens SeeMoreActivity with Position 0, the same topic index the grid shows.
        requireContext().startActivity(new Intent(getContext(), SeeMoreActivity.class).putExtra("Position", 0));

    }

    /**
     * click is a one-element array so the anonymous callback can write to it. The target activity
     * starts only from onAdClosed once a reward was earned; if the ad fails to show, the dialog stays open and a toast is
     * shown.
     */
    private void showRewardAndOpen(final boolean[] click, Dialog dialog, Intent intent, View view) {
        Admob.getInstance().showRewardAds(getActivity(), new RewardCallback() {
            @Override
            public void onAdFailedToShow(int i) {
                Toast.makeText(requireContext(), getString(R.string.AdFailedToShow), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onEarnedReward(com.google.android.gms.ads.rewarded.RewardItem rewardItem) {
                click[0] = true;
                // Dismissing here as well as in onAdClosed removes the dialog as soon as the
                // reward is earned, before the ad closes.
                dialog.dismiss();
            }

            @Override
            public void onAdClosed() {
                dialog.dismiss();
                if (click[0]) {
                    startActivity(intent);
                } else {
                    Toast.makeText(requireContext(), getString(R.string.AdFailedToShow), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void loadInterstitialAd(){
        // The ad is stored in AdHolder.secondAd once it loads. onCreateClick reads that slot, so a
        // create click made before loading finishes passes null to showInterAds.
        Admob.getInstance().loadInterAds(requireContext(),getString(R.string.inter_create), new InterCallback(){
            @Override
            public void onInterstitialLoad(InterstitialAd interstitialAd) {
                super.onInterstitialLoad(interstitialAd);
                AdHolder.secondAd = interstitialAd;
            }
        } );
    }

    private void showRewardDialog(Intent intent) {
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(R.layout.dialog_ads_reward);
        dialog.setCancelable(true);
        // The dialog is 90% of the screen width, which is 972 px on a 1080 px wide screen; the
        // transparent window background lets the layout's own shape show.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv_View = dialog.findViewById(R.id.tv_View);
        dialog.show();
        // There is one flag per dialog, shared by every tap on tv_View, so a reward earned on one
        // attempt still counts when a later ad closes.
        final boolean[] click = {false};

        tv_View.setOnClickListener(v->{
            showRewardAndOpen(click, dialog, intent, v);
        });

    }


}
