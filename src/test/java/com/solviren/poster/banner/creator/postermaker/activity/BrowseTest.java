/*
 * Drives the browse screens under Robolectric, clicking rows and checking which screen each click
 * starts and with which extras. The screens covered are the home tab of a MainActivity built with
 * the catalogue, the SeeMore, ListCategory and Search activities, and the create tab. A locked
 * template opens only when the rewarded-ad dialog is clicked while the static Admob test flags
 * report an earned reward. setUp clears the local database before building the main screen, and
 * tearDown resets both flags so that no test starts with a reward or a closed ad left by another.
 */
package com.solviren.poster.banner.creator.postermaker.activity;

import static com.solviren.poster.banner.creator.postermaker.activity.Screens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.amazic.ads.util.Admob;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.data.LocalDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.fragment.CreatePosterFragment;
import app.fragment.HomeTabFragment;
import app.ids.ViewIds;
import app.topic.TopicRepository;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Clearing every table first keeps recent marks and other rows written by earlier tests in
        // the same process from changing the counts asserted here.
        LocalDatabase.getInstance(ctx()).clearAllTables();
        main = mainWithCatalogue();
    }

    @After
    public void tearDown() {
        // Both flags are static, so a value set in one test would otherwise still be in force in
        // the next.
        Admob.testEarnReward = Admob.testCloseAd = false;
    }

    /**
     * Checks the target class of the started intent, then the extra that carries the id for that
     * target: ID_IMAGE plus the HomeFragment parent tag for ViewActivity, and Position for
     * SeeMoreActivity. For any other class the id is not checked, so the 0 passed for
     * ListCategoryActivity and SizeActivity has no effect.
     */
    private static void assertOpens(Intent intent, Class<?> type, int id) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        if (type == ViewActivity.class) {
            assertEquals(id, intent.getIntExtra("ID_IMAGE", -1));
            assertEquals("HomeFragment", intent.getStringExtra("ParentActivity"));
        } else if (type == SeeMoreActivity.class) assertEquals(id, intent.getIntExtra("Position", -1));
    }

    /**
     * Clicks the view button of the most recent dialog, which is the ad prompt shown after a tap
     * on a locked template; what happens next depends on Admob.testEarnReward and
     * Admob.testCloseAd.
     */
    private static void watchAd() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_View).performClick();
    }

    @Test
    public void homeTabShowsTopicsAndCategoriesAndOpensTemplates() {
        RecyclerView home = fragment(main, HomeTabFragment.class).getRcvHome();
        assertEquals(11, home.getAdapter().getItemCount());
        // position 3 is the Sale section: template 1 is free, template 2 locked
        RecyclerView sale = row(home, 3).findViewById(R.id.rcvSub);
        assertEquals(2, sale.getAdapter().getItemCount());
        row(sale, 0).performClick();
        assertOpens(started(main), ViewActivity.class, 1);
        row(sale, 1).performClick();
        watchAd(); // the ad stand-in earns nothing: the template stays locked
        assertNull(started(main));
        row(home, 3).findViewById(R.id.tvShowMore).performClick();
        assertOpens(started(main), SeeMoreActivity.class, 1);
        // position 10 is topic 7 (Food)
        assertEquals(1, ((RecyclerView) row(home, 10).findViewById(R.id.rcvSub)).getAdapter().getItemCount());
        RecyclerView categories = row(home, 2).findViewById(R.id.rcvSub);
        // Seven categories. The tap on index 1 opens SeeMore at Position 2, and in
        // listCategoryOpensEachTopic index 6 opens 7, so a category at index i maps to topic i +
        // 1.
        assertEquals(7, categories.getAdapter().getItemCount());
        row(categories, 1).performClick();
        assertOpens(started(main), SeeMoreActivity.class, 2);
        row(home, 2).findViewById(R.id.tvShowMore).performClick();
        // Show more on the category row opens the full category list rather than a single topic.
        assertOpens(started(main), ListCategoryActivity.class, 0);
    }

    @Test
    public void seeMoreOpensLockedTemplatesOnlyForAnEarnedReward() {
        // Position 1 is the topic behind the home Sale row, so row 0 is the free template 1 and
        // row 1 is the locked template 2.
        SeeMoreActivity activity = Robolectric.buildActivity(SeeMoreActivity.class, new Intent().putExtra("Position", 1)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rcvSeeMore);
        row(list, 0).performClick();
        assertOpens(started(activity), ViewActivity.class, 1);
        // With an earned reward, the click in the ad dialog goes on to open template 2.
        Admob.testEarnReward = true;
        row(list, 1).performClick();
        watchAd();
        assertOpens(started(activity), ViewActivity.class, 2);
        Admob.testEarnReward = false;
        Admob.testCloseAd = true; // closed before the reward: the earlier reward does not count
        row(list, 1).performClick();
        watchAd();
        assertNull(started(activity));
    }

    @Test
    public void listCategoryOpensEachTopic() {
        ListCategoryActivity activity = Robolectric.buildActivity(ListCategoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rcvCategory);
        assertEquals(7, list.getAdapter().getItemCount());
        row(list, 6).performClick();
        assertOpens(started(activity), SeeMoreActivity.class, 7);
    }

    /**
     * Types the word, sends a single Enter key-down with no key-up, and reads the result count
     * straight from the adapter, so the search has to run on that one key event.
     */
    private static int search(SearchActivity activity, String word) {
        EditText input = activity.findViewById(R.id.edtSearch);
        input.setText(word);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        return ((RecyclerView) activity.findViewById(R.id.rcvSearch)).getAdapter().getItemCount();
    }

    @Test
    public void searchMatchesAKeywordOfAnyLanguageWholeAndIgnoringCase() {
        // The intent that the main screen's search entry starts is used to build the
        // SearchActivity, so the screen receives whatever extras main passed.
        main.findViewById(ViewIds.searchLayout).performClick();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, started(main)).setup().get();
        View empty = activity.findViewById(R.id.rl_noFile);
        // A Latin-script word gives two results and a Devanagari phrase gives one, so keywords in
        // several scripts are searched. "Sal" gives none even though it is the start of Sale, so a
        // keyword has to match as a whole.
        assertEquals(2, search(activity, "penjualan"));
        // While there are results the no-file view is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, empty.getVisibility());
        assertEquals(1, search(activity, "पेय पदार्थ"));
        row(activity.findViewById(R.id.rcvSearch), 0).performClick();
        assertOpens(started(activity), ViewActivity.class, 6);
        assertEquals(0, search(activity, "Sal"));
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void createTabShowsRecentTemplatesAndOpensSizes() {
        ((BottomNavigationView) main.findViewById(ViewIds.bottomNavigation)).setSelectedItemId(R.id.action_Create);
        CreatePosterFragment create = fragment(main, CreatePosterFragment.class);
        RecyclerView recent = create.getView().findViewById(R.id.rcvCreate);
        // The recent list holds exactly the items of topic 0. The first assertion ties the count
        // to the repository and the second pins it to four for this catalogue.
        assertEquals(TopicRepository.topics.get(0).getItemTopics().size(), recent.getAdapter().getItemCount());
        assertEquals(4, recent.getAdapter().getItemCount());
        // With only testCloseAd set, the ad closes without a reward, so the tap on row 2 starts
        // nothing.
        Admob.testCloseAd = true;
        row(recent, 2).performClick(); // template 5 is locked
        watchAd();
        assertNull(started(main));
        // testCloseAd is still true here, yet with testEarnReward also true the template opens, so
        // an earned reward outweighs the close.
        Admob.testEarnReward = true;
        row(recent, 2).performClick();
        watchAd();
        assertOpens(started(main), ViewActivity.class, 5);
        create.getView().findViewById(R.id.tvShowMore).performClick();
        // Show more on the recent list opens SeeMore at Position 0, the same topic the recent list
        // is read from.
        assertOpens(started(main), SeeMoreActivity.class, 0);
        create.getView().findViewById(R.id.llBtnCreate).performClick();
        assertOpens(started(main), SizeActivity.class, 0);
    }
}
