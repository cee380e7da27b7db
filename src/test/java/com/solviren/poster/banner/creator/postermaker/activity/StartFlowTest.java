/*
 * Follows the app from its launcher entry to the main screen: splash, first language pick,
 * tutorial and the bottom navigation tabs. Each test starts the test server, then drives real
 * activities under Robolectric and checks the intent each one starts next. It also reads the
 * "data" preferences and the topics TopicRepository holds after the splash has synced them. The
 * splash decides its next screen from the KEY_LANGUAGE and Key_tutorial preferences, and the tests
 * set or check those keys directly.
 */
package com.solviren.poster.banner.creator.postermaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.TestServer;
import com.solviren.poster.banner.creator.postermaker.model.template.ItemTopic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ids.ViewIds;
import app.topic.TopicRepository;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * Application context, and below it the "data" preferences file the screens write their
     * choices to.
     */
    private Context context;
    private SharedPreferences data;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        context = RuntimeEnvironment.getApplication();
        data = context.getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    /**
     * Builds SplashActivity from the package's launch intent and returns the activity it starts
     * next, once TestServer.nextStarted reports one.
     */
    private Intent splash() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        return TestServer.nextStarted(splash, 30);
    }

    @Test
    public void firstStartSyncsTheCatalogueAndAsksForALanguage() throws Exception {
        // A fresh install has no saved language, so the splash goes to the language picker.
        Intent next = splash();
        assertEquals(LanguageStartActivity.class.getName(), next.getComponent().getClassName());
        // Templates of the server land in the list of their topic; recent ones in topic 0 too.
        ItemTopic sale = TopicRepository.topics.get(1).getItemTopics().get(0);
        assertEquals(1, sale.getIdParent());
        assertEquals(2, sale.getTexts().size());
        assertEquals(0, sale.getDrawables().size());
        assertTrue(TopicRepository.topics.get(0).getItemTopics().contains(sale));
        // Topic 0 repeats recent templates held in the other topics. Subtracting its count from
        // the sum over all topics counts each template once, so 8 is the number of templates the
        // server sent.
        assertEquals(8, TopicRepository.topics.stream().mapToInt(t -> t.getItemTopics().size()).sum() - TopicRepository.topics.get(0).getItemTopics().size());
    }

    @Test
    public void startWithoutNetworkShowsTheStoredTemplates() throws Exception {
        // The first splash saves the catalogue on the device, which the offline start below has to
        // fall back on.
        splash(); // the first start stores the catalogue
        TestServer.offline();
        try {
            // The finally block puts the server back online even when this assertion fails.
            assertEquals(LanguageStartActivity.class.getName(), splash().getComponent().getClassName());
        } finally {
            TestServer.online();
        }
        // The same count of 8 as after the online sync shows the stored templates were loaded
        // without the network.
        assertEquals(8, TopicRepository.topics.stream().mapToInt(t -> t.getItemTopics().size()).sum() - TopicRepository.topics.get(0).getItemTopics().size());
    }

    @Test
    public void savedLanguageAndTutorialGoStraightToMain() throws Exception {
        // commit writes the preferences synchronously, so the splash built next already sees them.
        data.edit().putString("KEY_LANGUAGE", "en").putBoolean("Key_tutorial", true).commit();
        assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
        // With a language saved but the tutorial not done, the splash sends the user to the
        // tutorial instead.
        data.edit().putBoolean("Key_tutorial", false).commit();
        assertEquals(TutorialActivity.class.getName(), splash().getComponent().getClassName());
    }

    @Test
    public void languagePickIsSavedOnDone() throws Exception {
        LanguageStartActivity activity = Robolectric.buildActivity(LanguageStartActivity.class).setup().get();
        // Row 4 of the language list is the one that saves "fr".
        Screens.row(activity.findViewById(R.id.recyclerView), 4).performClick();
        activity.findViewById(R.id.btn_done).performClick();
        assertEquals("fr", data.getString("KEY_LANGUAGE", null));
        Intent next = TestServer.nextStarted(activity, 1);
        // After the first language pick the tutorial opens, flagged as coming from the splash.
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("INTRO_FROM_SPLASH", false));
    }

    @Test
    public void tutorialEndsOnTheMainScreen() throws Exception {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        // Three presses of next reach the end of the tutorial, which records Key_tutorial and
        // opens the main screen.
        for (int i = 0; i < 3; i++) activity.findViewById(R.id.btn_next).performClick();
        assertTrue(data.getBoolean("Key_tutorial", false));
        assertEquals(MainActivity.class.getName(), TestServer.nextStarted(activity, 1).getComponent().getClassName());
    }

    @Test
    public void bottomNavigationSwitchesTheFourTabs() throws Exception {
        TopicRepository.loadTopics(context);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView nav = activity.findViewById(ViewIds.bottomNavigation);
        ViewPager pager = activity.findViewById(ViewIds.viewPager);
        // items[i] must move the pager to pages[i]; home comes last, so the pager also returns to
        // page 0 after the other three.
        int[] items = {R.id.mydesign, R.id.action_Create, R.id.action_setting, R.id.action_home};
        int[] pages = {1, 2, 3, 0};
        for (int i = 0; i < items.length; i++) {
            nav.setSelectedItemId(items[i]);
            assertEquals(pages[i], pager.getCurrentItem());
        }
    }
}
