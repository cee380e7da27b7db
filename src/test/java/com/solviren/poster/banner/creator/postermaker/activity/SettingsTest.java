/*
 * Drives the settings tab of the main screen, and the screens it opens, under Robolectric,
 * checking what each option saves, shows or starts. setUp loads the topic catalogue from the test
 * server, builds MainActivity, drains the intents it started on launch and selects the settings
 * item of the bottom navigation. Each test therefore begins with the SettingsFragment on screen
 * and an empty queue of started activities. The helpers tap and rate click an option and hand back
 * what it produced: tap returns the next started intent, and rate returns the rating dialog after
 * setting stars and pressing its button.
 */
package com.solviren.poster.banner.creator.postermaker.activity;

import static com.solviren.poster.banner.creator.postermaker.activity.Screens.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.TestServer;
import com.solviren.poster.banner.creator.postermaker.util.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.fragment.SettingsFragment;
import app.ids.ViewIds;
import app.topic.TopicRepository;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The activity under test and its settings fragment, both rebuilt for each test by setUp.
     */
    private MainActivity main;
    private SettingsFragment settings;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TopicRepository.loadTopics(ctx());
        // The empty while loop that follows pops every intent MainActivity started while
        // launching, so the first started(main) in a test sees only what the tapped option
        // started.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (started(main) != null) ;
        ((BottomNavigationView) main.findViewById(ViewIds.bottomNavigation)).setSelectedItemId(R.id.action_setting);
        // Looked up only after the tab switch, because the fragment is found by type among those
        // the fragment manager currently holds.
        settings = fragment(main, SettingsFragment.class);
    }

    /**
     * Clicks a view inside the settings fragment and returns the next activity it started, or null
     * if it started none.
     */
    private Intent tap(int id) {
        settings.getView().findViewById(id).performClick();
        return started(main);
    }

    @Test
    public void languageIsSavedAndMainRestartsInIt() {
        Intent open = tap(ViewIds.languageOption);
        // The language screen is built from the exact intent the option started, so any extras it
        // carries reach LanguageActivity.
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, open).setup().get();
        row(language.findViewById(R.id.recyclerView), 4).performClick(); // French
        // The choice is read back from the "data" preferences file under KEY_LANGUAGE, the same
        // key StartFlowTest seeds to skip the language step.
        assertEquals("fr", ctx().getSharedPreferences("data", 0).getString("KEY_LANGUAGE", null));
        assertTrue(language.isFinishing());
        Intent next = started(language);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Starting the main screen again from the intent LanguageActivity queued checks that the
        // new locale is applied, both to string resources and to the topic names loaded into
        // TopicRepository.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("Vente", restarted.getString(R.string.Sale));
        assertEquals("Vente", TopicRepository.topics.get(1).getName());
    }

    /**
     * Opens the rating dialog, sets the bar to the given stars and presses rate; the dialog is
     * returned so callers can check whether it closed.
     */
    private Dialog rate(float stars) {
        tap(ViewIds.rateOption);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.appCompatRatingBar)).setRating(stars);
        dialog.findViewById(R.id.btn_rate).performClick();
        return dialog;
    }

    @Test
    public void lowRatingsWriteFeedbackHighOnesGoToTheStore() throws Exception {
        // With activity checking on, starting an intent that no activity resolves fails. A low
        // rating must then keep the dialog open and show the no e-mail client toast.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no e-mail app
        assertTrue(rate(2).isShowing());
        assertEquals(ctx().getString(R.string.There_are_no_Email_Clients), ShadowToast.getTextOfLatestToast());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // The same low rating once activities resolve: the feedback mail intent is now started,
        // and its mailto data carries the rating as a float, here "rate 2.0".
        rate(2);
        Intent mail = started(main);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:feedback@mail.example"));
        assertTrue(mail.getDataString().contains("rate 2.0"));
        // 4.5 stars takes the other path: the dialog closes instead of opening the feedback mail.
        assertFalse(rate(4.5f).isShowing());
        TestServer.settle(8); // the review flow is not available without the store app
        // After the settle, the next started intent is the store page for this package.
        assertEquals("market://details?id=" + ctx().getPackageName(), started(main).getDataString());
    }

    @Test
    public void feedbackShareAndPrivacyLeaveTheApp() {
        tap(ViewIds.feedbackOption);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_Feedback)).setText("More fonts");
        dialog.findViewById(R.id.btn_SendFeedback).performClick();
        // The send button starts a chooser, so the mail intent is taken from its EXTRA_INTENT
        // extra.
        Intent mail = started(main).getParcelableExtra(Intent.EXTRA_INTENT);
        // Uri.decode undoes the percent-encoding of the mailto query, so the body can be matched
        // as typed.
        assertTrue(Uri.decode(mail.getDataString()).endsWith("&body=Message: More fonts"));

        // Share also goes through a chooser; the wrapped ACTION_SEND intent carries the store link
        // at the end of its text.
        Intent share = tap(ViewIds.shareOption).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(AppConstants.storeUrl));
        assertArrayEquals(new String[] {"feedback@mail.example"}, share.getStringArrayExtra(Intent.EXTRA_EMAIL));

        assertEquals(AppConstants.privacyPolicyUrl, tap(ViewIds.privacyOption).getDataString());
    }

    @Test
    public void aboutShowsTheVersionAndThePolicy() {
        // The about icon belongs to the main activity's own layout rather than the settings
        // fragment, so it is clicked on main directly.
        main.findViewById(ViewIds.aboutIcon).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started(main)).setup().get();
        // The version label is expected as a colon, a tab and the version name.
        assertEquals(":\t1.1.6", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        about.findViewById(R.id.txt_LinkPolicy).performClick();
        assertEquals(AppConstants.privacyPolicyUrl, started(about).getDataString());
    }
}
