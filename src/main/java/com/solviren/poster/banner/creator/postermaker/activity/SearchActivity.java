/*
 * Searches poster template topics by a typed keyword and shows that topic's templates in a
 * two-column staggered grid. Pressing Enter runs filterTopics, which maps the text through the
 * multilingual keywordGroups table to an entry of TopicRepository.topics and swaps the adapter's
 * items. Tapping an accepted template opens ViewActivity directly. Any other template first shows
 * a reward dialog, and ViewActivity starts only when the rewarded ad closes with a reward earned.
 * The reward ad is initialised in onCreate, before any dialog can request it.
 */
package com.solviren.poster.banner.creator.postermaker.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.amazic.ads.callback.RewardCallback;
import com.amazic.ads.util.Admob;
import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.model.template.ItemTopic;
import com.google.android.gms.ads.rewarded.RewardItem;

import app.adapter.TopicAdapter;
import app.topic.TopicRepository;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseAdActivity {
    EditText searchInput;
    /**
     * Each array holds one topic's keyword in several languages; the order of the list decides
     * which repository topic a match selects.
     */
    ArrayList<String[]> keywordGroups = new ArrayList<>();
    RecyclerView recyclerView;
    TopicAdapter adapter;
    List<ItemTopic> topics = new ArrayList<>();

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * rewarded is a one-element array so the callbacks can change the flag created in
     * showRewardDialog. onEarnedReward records the reward and closes the dialog, and onAdClosed
     * then starts the intent when rewarded or shows a toast otherwise. A failed show only shows a
     * toast and leaves the dialog open.
     */
    private void showRewardThenStart(final boolean[] rewarded, final Dialog dialog, final Intent startIntent, View v) {
        Admob.getInstance().showRewardAds(this, new RewardCallback() {
            @Override
            public void onAdFailedToShow(int code) {
                Toast.makeText(SearchActivity.this, getString(R.string.AdFailedToShow), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onEarnedReward(RewardItem rewardItem) {
                rewarded[0] = true;
                dialog.dismiss();
            }

            @Override
            public void onAdClosed() {
                dialog.dismiss();
                if (rewarded[0]) {
                    startActivity(startIntent);
                } else {
                    Toast.makeText(SearchActivity.this, getString(R.string.AdFailedToShow), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Compares the whole input, untrimmed and ignoring case, with every keyword; the first group
     * that matches wins and both loops stop. Group index j maps to topic index j + 1, so typing
     * "musik" matches group 2 and loads TopicRepository.topics.get(3). With no match the list is
     * emptied and the no-result view is shown.
     */
    private void filterTopics() {
        int position = -1;
        for (int j = 0; j < keywordGroups.size(); j++) {
            for (String s : keywordGroups.get(j)) {
                if (searchInput.getText().toString().equalsIgnoreCase(s)) {
                    position = j + 1;
                    break;
                }
            }
            if (position != -1) break;
        }
        if (position != -1) {
            topics = TopicRepository.topics.get(position).getItemTopics();
            adapter.setItems(topics);
            findViewById(R.id.rl_noFile).setVisibility(View.INVISIBLE);
        } else {
            topics = new ArrayList<>();
            adapter.setItems(topics);

            findViewById(R.id.rl_noFile).setVisibility(View.VISIBLE);
        }

    }

    private void showRewardDialog(Intent intent) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_ads_reward);
        dialog.setCancelable(true);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The dialog is 90% of the screen width, e.g. 1080 px gives 972 px; its height wraps the
        // content.
        int dialogWidth = (int) (screenWidth * 0.9);
        dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        // A transparent window background lets only the layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView viewTxt = dialog.findViewById(R.id.tv_View);
        dialog.show();

        // A fresh flag for each dialog, so a reward earned for one template does not unlock
        // another.
        final boolean[] rewarded = {false};
        viewTxt.setOnClickListener(v -> showRewardThenStart(rewarded, dialog, intent, v));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        loadBannerAd();
        // Filter
        keywordGroups.add(new String[]{"Sale", "Oferta", "销售", "Verkauf", "Rebaja", "Vente", "बिक्री", "Penjualan"});
        keywordGroups.add(new String[]{"Sports", "Esportes", "运动的", "Sport", "Deportes", "Des sports", "खेल", "Olahraga"});
        keywordGroups.add(new String[]{"Music", "Música", "音乐", "Musik", "Música", "Musique", "संगीत", "Musik"});
        keywordGroups.add(new String[]{"Christmas", "Natal", "圣诞节", "Weihnachten", "Navidad", "Noël", "क्रिसमस", "Natal"});
        keywordGroups.add(new String[]{"Beverage", "Bebida", "饮料", "Getränk", "Bebida", "Boisson", "पेय पदार्थ", "Minuman"});
        keywordGroups.add(new String[]{"Birthday", "Aniversário", "生日", "Geburtstag", "Cumpleaños", "Date d'anniversaire", "जन्मदिन", "Hari ulang tahun"});
        keywordGroups.add(new String[]{"Food", "Comida", "食物", "Essen", "Alimento", "Aliments", "भोजन", "Makanan"});


        findViewById(R.id.iv_back).setOnClickListener(v -> onBackClicked(v));
        recyclerView = findViewById(R.id.rcvSearch);
        searchInput = findViewById(R.id.edtSearch);
        Admob.getInstance().initRewardAds(this, getString(R.string.reward));
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter runs a search and returning true consumes it. Other
                // keys return false, so normal typing still reaches the field.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    filterTopics();
                    // Asks for the soft keyboard to be hidden once the search has run.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    return true;

                }
                return false;
            }
        });

        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        adapter = new TopicAdapter(topics, this, itemTopic -> {

            Intent intent = new Intent(SearchActivity.this, ViewActivity.class);
            intent.putExtra("ID_IMAGE", itemTopic.getId());
            intent.putExtra("ID_Parent", itemTopic.getIdParent());
            // The extras identify the chosen template and its parent topic; the ParentActivity
            // value is passed as HomeFragment.
            intent.putExtra("ParentActivity", "HomeFragment");

            if (itemTopic.isAccept()) {
                startActivity(intent);
            } else {
                showRewardDialog(intent);
            }

        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // Back only finishes; no result is set.
        finish();
    }
}
