/*
 * Shows the home tab: a vertical list of topics from TopicRepository.topics, each holding template
 * items, and opens a chosen template in ViewActivity, either at once or after a rewarded ad.
 * onViewCreated sets up the RecyclerView and preloads a reward ad. onResume sorts each topic's
 * items and then either shows the empty panel or binds a HomeAdapter. The empty panel's add button
 * calls loadTopics, which merges the local item table with the server list, writes new rows, adds
 * the items to their topics and binds the adapter. findViewCached keeps looked-up views in
 * cachedViews until onDestroyView clears it.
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
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazic.ads.callback.RewardCallback;
import com.amazic.ads.util.Admob;
import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.activity.ViewActivity;
import com.solviren.poster.banner.creator.postermaker.api.ApiService;
import com.solviren.poster.banner.creator.postermaker.api.Model;
import com.solviren.poster.banner.creator.postermaker.data.CardListJsonConverter;
import com.solviren.poster.banner.creator.postermaker.data.LocalDatabase;
import com.solviren.poster.banner.creator.postermaker.model.template.ItemTopic;
import com.solviren.poster.banner.creator.postermaker.model.template.Topic;
import com.solviren.poster.banner.creator.postermaker.util.AdFrequencyHelper;
import com.google.android.gms.ads.rewarded.RewardItem;

import app.ids.ViewIds;
import app.adapter.HomeAdapter;
import app.adapter.SubTopicAdapter;
import app.topic.TopicRepository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class HomeTabFragment extends Fragment {
    public RecyclerView rcvHome;
    /**
     * Views found by findViewCached, keyed by resource id; onDestroyView empties it so views from
     * a destroyed layout are never handed out after the view is recreated.
     */
    public Map<Integer, View> cachedViews = new LinkedHashMap<>();

    /**
     * Orders items by id from high to low because the arguments are swapped: for ids 3 and 7,
     * compare(3, 7) becomes Integer.compare(7, 3), which is positive, so 7 sorts first.
     */
    private static final int compareById(ItemTopic a, ItemTopic b) {
        return Integer.compare(b.getId(), a.getId());
    }

    // Fetches the templates from the server, stores them locally and fills the topic lists.
    private static final void loadTopics(HomeTabFragment fragment, View view) {
        // The spinner shows and the empty panel hides while the request runs; the success path
        // hides only the spinner, so the panel stays hidden afterwards.
        fragment.findViewCached(ViewIds.progressBar).setVisibility(View.VISIBLE);
        fragment.findViewCached(ViewIds.emptyScroll).setVisibility(View.GONE);
        // listPost starts as every stored row, read synchronously here; the callback appends new
        // server items to it, so the final list is stored rows plus new rows.
        final List<ItemTopic> listPost = LocalDatabase.getInstance(fragment.requireContext()).itemTopicDao().getAll();
        // Retrofit's enqueue runs the request in the background and calls onFailure or onResponse
        // back on the Android main thread, so the view changes below run on the UI thread.
        ApiService.apiService.getAll().enqueue(new Callback<List<Model>>() {
            @Override
            public void onFailure(Call<List<Model>> call, Throwable t) {
                // Nothing to show once the user has left the screen and its view is gone.
                if (fragment.getView() == null) return;
                // On failure the empty panel comes back, so its add button can start another
                // attempt.
                fragment.findViewCached(ViewIds.emptyScroll).setVisibility(View.VISIBLE);
                fragment.findViewCached(ViewIds.progressBar).setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<List<Model>> call, Response<List<Model>> response) {
                // A null body skips the merge, but the stored items already in listPost are still
                // placed into topics below.
                if (response.body() != null) {
                    for (Model it : response.body()) {
                        // Items are identified by the pair of id and parent id, so the same id
                        // under two parents counts as two items.
                        ItemTopic storedItem = LocalDatabase.getInstance(view.getContext()).itemTopicDao().findByIdAndParent(it.getId(), it.getIdParent());
                        ItemTopic newItem = new ItemTopic();
                        newItem.setId(it.getId());
                        newItem.setIdParent(it.getIdParent());
                        newItem.setAvatar(it.getAvatar());
                        newItem.setLinkBackground(it.getLinkBackground());
                        newItem.setLinkBackgroundCard(it.getLinkBackgroundCard());
                        newItem.setSizeEditor(it.getSizeEditor());
                        // The server sends accept and recent as integers; only the value 1 becomes
                        // true.
                        newItem.setAccept(it.isAccept() == 1);
                        newItem.setRecent(it.isRecent() == 1);
                        // Texts and drawables arrive as serialized strings and are parsed into
                        // template lists by the shared converter.
                        newItem.setTexts(CardListJsonConverter.Companion.getInstance().parseTextTemplates(it.getTexts()));
                        newItem.setDrawables(CardListJsonConverter.Companion.getInstance().parseDrawableTemplates(it.getDrawables()));
                        // New items are stored; stored ones only when they lack a background that the server now has.
                        if (storedItem == null) {
                            listPost.add(newItem);
                        } else if (Objects.equals(newItem.getLinkBackground(), "") || !Objects.equals(storedItem.getLinkBackground(), "")) {
                            // Example: a stored background of "" and a server background of
                            // "bg.png" fall through to the replace branch; a server value of "" or
                            // any stored non-empty value skips the item and keeps the stored row.
                            continue;
                        } else {
                            // The shown list takes the item with its new background in place of the stored one.
                            listPost.replaceAll(old -> old.getId() == newItem.getId() && old.getIdParent() == newItem.getIdParent() ? newItem : old);
                        }
                        // Reached only for brand-new items and for stored items that are gaining a
                        // background.
                        LocalDatabase.getInstance(view.getContext()).itemTopicDao().insert(newItem);
                    }
                }
                // Each item is appended to the topic at index idParent, so the repository list
                // must hold a topic at every parent id; items are added to whatever the topics
                // already contain.
                for (ItemTopic item : listPost) {
                    TopicRepository.topics.get(item.getIdParent()).getItemTopics().add(item);
                    // Recent items are also copied into topic 0; an item whose parent is already 0
                    // is not added a second time.
                    if (item.isRecent()) {
                        if (item.getIdParent() != 0) {
                            TopicRepository.topics.get(0).getItemTopics().add(item);
                        }
                    }
                }
                // When the user has left the screen, onResume shows the filled topics on return.
                if (fragment.getView() == null) return;
                // Topic selections go through openTopic, which decides between opening directly
                // and showing the reward dialog.
                fragment.getRcvHome().setAdapter(new HomeAdapter(TopicRepository.topics, fragment.requireContext(), new SubTopicAdapter.OnSubTopicClickListener() {
                    @Override
                    public void onSubTopicSelected(ItemTopic topic) {
                        openTopic(fragment, topic);
                    }
                }));
                fragment.findViewCached(ViewIds.progressBar).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Accepted items open ViewActivity at once, with id, parent id and a caller tag; any other
     * item first needs the reward dialog.
     */
    private static final void openTopic(HomeTabFragment fragment, ItemTopic topic) {
        if (topic.isAccept()) {
            Intent intent = new Intent(fragment.requireContext(), ViewActivity.class);
            intent.putExtra("ID_IMAGE", topic.getId());
            intent.putExtra("ID_Parent", topic.getIdParent());
            intent.putExtra("ParentActivity", "HomeFragment");
            fragment.startActivity(intent);
        } else {
            fragment.showRewardDialog(topic);
        }
    }

    /**
     * check is a one-element array shared with the dialog so that these callbacks can record a
     * reward: onAdClosed opens the template only if onEarnedReward set the flag first, and
     * otherwise shows the failure toast.
     */
    private static final void showRewardAd(HomeTabFragment fragment, Dialog dialog, boolean[] check, ItemTopic item, View view) {
        Admob companion = Admob.getInstance();
        companion.showRewardAds(fragment.getActivity(), new RewardCallback() {
            @Override
            public void onEarnedReward(RewardItem rewardItem) {
                dialog.dismiss();
                // Read later in onAdClosed, which decides whether the template opens.
                check[0] = true;
            }

            @Override
            public void onAdClosed() {
                dialog.dismiss();
                Intent intent = new Intent(fragment.requireContext(), ViewActivity.class);
                intent.putExtra("ID_IMAGE", item.getId());
                intent.putExtra("ID_Parent", item.getIdParent());
                intent.putExtra("ParentActivity", "HomeFragment");
                if (check[0]) {
                    fragment.startActivity(intent);
                } else {
                    Toast.makeText(fragment.requireContext(), fragment.getString(R.string.AdFailedToShow), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAdFailedToShow(int i) {
                // The ad could not be shown, so the dialog closes and no template opens.
                dialog.dismiss();
                Toast.makeText(fragment.requireContext(), fragment.getString(R.string.AdFailedToShow), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container; the fragment manager adds
        // it.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the cache so findViewCached never returns views from the destroyed hierarchy.
        clearViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every topic except id 0, the one that gathers recent items, is sorted by descending id;
        // topic 0 keeps the order in which items were added.
        for (Topic topic : TopicRepository.topics) {
            if (topic.getId() != 0) {
                Collections.sort(topic.getItemTopics(), new Comparator<ItemTopic>() {
                    @Override
                    public int compare(ItemTopic a, ItemTopic b) {
                        return HomeTabFragment.compareById(a, b);
                    }
                });
            }
        }
        // When the frequency policy says no ad should be shown, only the empty panel is made
        // visible and no adapter is bound.
        if (!AdFrequencyHelper.AdFrequencyPolicy.getInstance().shouldShowAd(requireContext())) {
            findViewCached(ViewIds.emptyScroll).setVisibility(View.VISIBLE);
        } else if (TopicRepository.topics.get(1).getItemTopics().size() < 1) {
            findViewCached(ViewIds.emptyScroll).setVisibility(View.VISIBLE);
            findViewCached(ViewIds.addButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadTopics(HomeTabFragment.this, v);
                }
            });
        } else {
            // Items are already loaded, so the panel hides and the adapter is rebound with the
            // current sorted topics.
            findViewCached(ViewIds.emptyScroll).setVisibility(View.GONE);
            getRcvHome().setAdapter(new HomeAdapter(TopicRepository.topics, requireContext(), new SubTopicAdapter.OnSubTopicClickListener() {
                @Override
                public void onSubTopicSelected(ItemTopic topic) {
                    openTopic(HomeTabFragment.this, topic);
                }
            }));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rcvHome must be set here, before onResume uses it through getRcvHome.
        setRcvHome(view.findViewById(R.id.rcv_Home));
        getRcvHome().setLayoutManager(new LinearLayoutManager(requireContext()));
        // Preloads a rewarded ad with the unit id from R.string.reward, ready for showRewardAds.
        Admob.getInstance().initRewardAds(getActivity(), getString(R.string.reward));
    }

    public void clearViews() {
        this.cachedViews.clear();
    }

    /**
     * Returns the cached view, or looks it up under getView() and caches it; with no root view, or
     * no view with that id, it returns null and caches nothing.
     */
    public View findViewCached(int id) {
        Map<Integer, View> map = this.cachedViews;
        View view = map.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null || (view = root.findViewById(id)) == null) {
                return null;
            }
            map.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public final RecyclerView getRcvHome() {
        return this.rcvHome;
    }

    public final void setRcvHome(RecyclerView recyclerView) {
        this.rcvHome = recyclerView;
    }

    public final void showRewardDialog(ItemTopic item) {
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(R.layout.dialog_ads_reward);
        dialog.setCancelable(true);
        // The dialog is 90% of the screen width, for example 1080 px wide gives 972; -2 is
        // WRAP_CONTENT for the height.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9d);
        Window window = dialog.getWindow();
        window.setLayout(width, -2);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView textView = (TextView) dialog.findViewById(R.id.tv_View);
        dialog.show();
        // A new flag for each dialog, so a reward earned for one item never opens another.
        final boolean[] check = {false};
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the dialog's text starts the rewarded ad for this item.
                showRewardAd(HomeTabFragment.this, dialog, check, item, v);
            }
        });
    }
}
