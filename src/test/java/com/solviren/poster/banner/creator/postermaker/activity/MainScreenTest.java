/*
 * Tests MainActivity under Robolectric: exit on back, the rating dialog, the top ticker, a start
 * without the splash, denied storage and a late catalogue answer. The Options and ImageDetail
 * screens are tested as well. Rating state lives in the shared preferences file data: an int
 * counts set before the screen is built and a boolean rated read after the dialog. main() builds
 * the screen and drains its started intents so each test sees only what its own actions start.
 * setUp starts TestServer and loads the topics before every test.
 */
package com.solviren.poster.banner.creator.postermaker.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.solviren.poster.banner.creator.postermaker.activity.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import app.ids.ViewIds;
import app.topic.TopicRepository;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Mode 0 is private. Tests write counts here before building MainActivity, so the screen sees
     * the value on its first back press.
     */
    private final SharedPreferences data = ctx().getSharedPreferences("data", 0);

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TopicRepository.loadTopics(ctx());
    }

    private MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (started(main) != null) ;
        return main;
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = main();
        // The first back press leaves the screen running; only the second one finishes it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void rateDialogComesOnCountedStartsUntilTheUserRated() {
        // With counts stored (5 here, 2 in the tests below), the first back press shows the rating
        // dialog instead of leading to exit.
        data.edit().putInt("counts", 5).commit();
        MainActivity main = main();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((RatingBar) dialog.findViewById(R.id.appCompatRatingBar)).setRating(5);
        dialog.findViewById(R.id.btn_rate).performClick();
        // Five stars opens this package's store page and stores rated as true.
        assertEquals("market://details?id=" + ctx().getPackageName(), started(main).getDataString());
        assertTrue(data.getBoolean("rated", false));

        // A second screen in the same test shares the preferences. Because rated is set, no new
        // dialog appears, the latest dialog is still the old one, and two back presses exit.
        MainActivity again = main();
        again.onBackPressed();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void lowRatingOnExitMailsSupport() {
        data.edit().putInt("counts", 2).commit();
        MainActivity main = main();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.appCompatRatingBar)).setRating(3);
        dialog.findViewById(R.id.btn_rate).performClick();
        // Three stars starts a mailto intent instead of the store, rated stays false, and the
        // screen finishes.
        assertTrue(started(main).getDataString().startsWith("mailto:support@feedback.example"));
        assertFalse(data.getBoolean("rated", false));
        assertTrue(main.isFinishing());
    }

    @Test
    public void lowRatingWithNoMailAppSaysSo() {
        data.edit().putInt("counts", 2).commit();
        MainActivity main = main();
        // With checkActivities on, starting an intent that no installed activity resolves fails.
        // This is how the case of no mail app is produced, which leads to the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.appCompatRatingBar)).setRating(2);
        dialog.findViewById(R.id.btn_rate).performClick();
        assertEquals(ctx().getString(R.string.There_are_no_Email_Clients), ShadowToast.getTextOfLatestToast());
        // The screen finishes even though no mail could be sent.
        assertTrue(main.isFinishing());
    }

    @Test
    public void topTickerStopsWithTheScreen() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        TextView status = screen.get().findViewById(ViewIds.topStatusText);
        // After six seconds of looper time the ticker shows the Sale string. Another six seconds
        // after destroy leave the text as it was, so no update runs once the screen is gone.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(ctx().getString(R.string.Sale), status.getText().toString());
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(ctx().getString(R.string.Sale), status.getText().toString());
    }

    @Test
    public void mainScreenOpensInAProcessStartedWithoutTheSplash() {
        TopicRepository.topics.clear(); // as after the system ended the app in the background
        MainActivity main = main();
        // Building main refills the repository by itself: index 7 holds Food18 again, and the
        // screen stays open rather than finishing.
        assertEquals(ctx().getString(R.string.Food18), TopicRepository.topics.get(7).getName());
        assertFalse(main.isFinishing());
    }

    @Test
    public void deniedStorageLeadsToTheAppSettings() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without the drain in main(), the permission request is the first started intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started(main).getAction());
        int denied = PackageManager.PERMISSION_DENIED;
        // Denying both storage permissions for request code 1111 shows an alert whose positive
        // button leads to settings.
        main.onRequestPermissionsResult(1111, new String[] {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, new int[] {denied, denied});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.settle(1);
        // Skips other started intents until the app-details settings action. If none comes, next
        // ends as null and the assertion below throws.
        Intent next;
        while ((next = started(main)) != null && !Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(next.getAction())) ;
        assertEquals("package:" + ctx().getPackageName(), next.getDataString());
    }

    @Test
    public void optionsReturnTheGivenSwitchesAndTheSaveRequest() {
        // The screen receives grid on and draw off.
        Intent in = new Intent().putExtra("CHECK_SWITCH_GRID", true).putExtra("CHECK_SHOW_DRAW", false);
        OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class, in).setup().get();
        // Back returns RESULT_OK with both switches unchanged, under EXTRA_DATA and
        // EXTRA_DATA_DRAW.
        options.findViewById(R.id.btn_back).performClick();
        Intent result = shadowOf(options).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(options).getResultCode());
        assertTrue(result.getBooleanExtra("EXTRA_DATA", false));
        assertFalse(result.getBooleanExtra("EXTRA_DATA_DRAW", true));

        options = Robolectric.buildActivity(OptionsActivity.class, in).setup().get();
        ((SwitchCompat) options.findViewById(R.id.switchShowDraw)).setChecked(true);
        // Save returns the turned-on draw switch, the unchanged grid switch and SAVE_DATA true,
        // then finishes the screen.
        options.findViewById(R.id.btn_save).performClick();
        result = shadowOf(options).getResultIntent();
        assertTrue(result.getBooleanExtra("EXTRA_DATA", false));
        assertTrue(result.getBooleanExtra("EXTRA_DATA_DRAW", false));
        assertTrue(result.getBooleanExtra("SAVE_DATA", false));
        assertTrue(options.isFinishing());
    }

    @Test
    public void savedImageIsShownAndDoneGoesBackToMain() throws Exception {
        File saved = new File(ctx().getFilesDir(), "saved.png");
        // A real 30 by 40 PNG, so a drawable exists once settle has let the load finish.
        ImageIO.write(new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB), "png", saved);
        ImageDetailActivity detail = Robolectric.buildActivity(ImageDetailActivity.class, new Intent().putExtra("ImgUrl", saved.getPath())).setup().get();
        TestServer.settle(8);
        assertNotNull(((ImageView) detail.findViewById(R.id.mainImageView)).getDrawable());
        detail.findViewById(R.id.doneBtn).performClick();
        Intent main = started(detail);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Done starts main with FLAG_ACTIVITY_CLEAR_TOP as its only flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
        // With isWork true and no image path, the done button is GONE.
        detail = Robolectric.buildActivity(ImageDetailActivity.class, new Intent().putExtra("isWork", true)).setup().get();
        assertEquals(View.GONE, detail.findViewById(R.id.doneBtn).getVisibility());
    }

    @Test
    public void catalogueAnsweringAfterTheHomeTabWasLeftShowsOnReturn() throws Exception {
        MainActivity main = main();
        app.fragment.HomeTabFragment home = fragment(main, app.fragment.HomeTabFragment.class);
        // Clicks add and then visits two other tabs, so the home fragment's view is gone (null)
        // while topic 1 is still empty.
        home.getView().findViewById(app.ids.ViewIds.addButton).performClick();
        com.google.android.material.bottomnavigation.BottomNavigationView tabs = main.findViewById(app.ids.ViewIds.bottomNavigation);
        tabs.setSelectedItemId(R.id.mydesign);
        tabs.setSelectedItemId(R.id.action_Create);
        assertNull(home.getView());
        // Settles at most 80 times and stops as soon as topic 1 has items, so the answer lands
        // while the view is gone. Returning to home must then show all 11 rows.
        for (int i = 0; i < 80 && TopicRepository.topics.get(1).getItemTopics().isEmpty(); i++) TestServer.settle(1);
        tabs.setSelectedItemId(R.id.action_home);
        assertEquals(11, home.getRcvHome().getAdapter().getItemCount());
    }
}
