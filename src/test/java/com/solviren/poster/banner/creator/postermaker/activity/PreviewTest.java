/*
 * Tests ViewActivity, the preview screen, from its three entry points: a catalogue template from
 * the home tab, a saved design from My Design, and an image handed to the app through
 * SplashActivity. For a template, the preview marks it recent in LocalDatabase and in topic 0. It
 * queues a DownloadManager request only once both storage permissions are granted, and it shows a
 * dialog after the file appears; leaving early must keep that dialog away. Edit then opens the
 * editor with the template's ids. A saved design opens the editor locally with its stored layout
 * variant, and a handed-in image is copied to the cache and previewed without edit.
 */
package com.solviren.poster.banner.creator.postermaker.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.solviren.poster.banner.creator.postermaker.activity.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.TestServer;
import com.solviren.poster.banner.creator.postermaker.data.AppDatabase;
import com.solviren.poster.banner.creator.postermaker.data.LocalDatabase;
import com.solviren.poster.banner.creator.postermaker.editer.EditorView;
import com.solviren.poster.banner.creator.postermaker.model.CardSaved;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import app.topic.TopicRepository;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    /**
     * Compared as a string with the class name of the started intent's component.
     */
    private static final String EDITOR = "com.solviren.poster.banner.creator.postermaker.edit.PosterMakerActivity";

    private static ViewActivity view(Intent intent) {
        return Robolectric.buildActivity(ViewActivity.class, intent).setup().get();
    }

    @Test
    public void templateIsMarkedRecentThenDownloadedAndEdited() throws Exception {
        // Clearing the tables first means the recent flag checked below can only come from this
        // preview.
        LocalDatabase.getInstance(ctx()).clearAllTables();
        mainWithCatalogue();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        ViewActivity activity = view(new Intent().putExtra("ID_IMAGE", 3).putExtra("ID_Parent", 2).putExtra("ParentActivity", "HomeFragment"));
        // Opening the preview marks template 3 of parent 2 as recent in the database and adds it
        // to topic 0, the list the create tab shows as recent.
        assertTrue(LocalDatabase.getInstance(ctx()).itemTopicDao().findByIdAndParent(3, 2).isRecent());
        assertTrue(TopicRepository.topics.get(0).getItemTopics().stream().anyMatch(t -> t.getId() == 3));

        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        activity.findViewById(R.id.btn_download).performClick(); // reading is not granted yet
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started(activity).getAction());
        // Without read permission the button only requests permissions, and the download queue
        // stays empty.
        assertFalse(manager.query(new DownloadManager.Query()).moveToFirst());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.btn_download).performClick();
        Cursor queued = manager.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        DownloadManager.Request request = shadowOf(manager).getRequest(queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID)));
        // The request fetches t3.png for template 3 into a folder named TemplatePoster, and the
        // loading layout stays visible until the file exists.
        assertTrue(shadowOf(request).getUri().toString().endsWith("app/poster/template/t3.png"));
        File file = new File(shadowOf(request).getDestination().getPath());
        assertEquals("TemplatePoster", file.getParentFile().getName());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_loading).getVisibility());
        // Once the destination file exists and queued work settles, loading is hidden and the
        // alert dialog shows.
        file.getParentFile().mkdirs();
        file.createNewFile();
        TestServer.settle(3);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_loading).getVisibility());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        activity.findViewById(R.id.btn_edit).performClick();
        Intent edit = started(activity);
        assertEquals(EDITOR, edit.getComponent().getClassName());
        assertEquals(3, edit.getIntExtra("INDEXImage", -1));
        assertFalse(edit.getBooleanExtra("isLocal", true));
        assertEquals(2, edit.getIntExtra("ID_Parent", -1));
        assertEquals(3, EditorView.layoutVariant);
    }

    @Test
    public void leavingBeforeTheDownloadEndsStopsWaitingForIt() throws Exception {
        LocalDatabase.getInstance(ctx()).clearAllTables();
        mainWithCatalogue();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        ActivityController<ViewActivity> screen = Robolectric.buildActivity(ViewActivity.class,
                new Intent().putExtra("ID_IMAGE", 3).putExtra("ID_Parent", 2).putExtra("ParentActivity", "HomeFragment")).setup();
        screen.get().findViewById(R.id.btn_download).performClick();
        DownloadManager manager = (DownloadManager) screen.get().getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor queued = manager.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        DownloadManager.Request request = shadowOf(manager).getRequest(queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID)));
        // The screen is destroyed before the file appears, so when the download completes no alert
        // is shown.
        screen.pause().stop().destroy();
        File file = new File(shadowOf(request).getDestination().getPath());
        file.getParentFile().mkdirs();
        file.createNewFile();
        TestServer.settle(3);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void savedDesignIsPreviewedAndEditedLocally() throws Exception {
        CardSaved card = new CardSaved();
        card.setId(41);
        // The type 6 stored on the card becomes the editor's layout variant.
        card.setTypeEditorView(6);
        card.setLinkImage(new File(ctx().getFilesDir(), "d.png").getPath());
        AppDatabase.getInstance(ctx()).cardSavedDao().insert(card);
        ViewActivity activity = view(new Intent().putExtra("ID_IMAGE", 41).putExtra("ParentActivity", "MyDesignFragment"));
        // A saved design has no download button (INVISIBLE), and edit opens it with isLocal true
        // and its own card id.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_download).getVisibility());
        activity.findViewById(R.id.btn_edit).performClick();
        Intent edit = started(activity);
        assertEquals(EDITOR, edit.getComponent().getClassName());
        assertEquals(41, edit.getIntExtra("INDEXImage", -1));
        assertTrue(edit.getBooleanExtra("isLocal", false));
        assertEquals(6, EditorView.layoutVariant);
    }

    @Test
    public void imageHandedToTheAppIsPreviewedThenBackGoesToMain() throws Exception {
        TestServer.start();
        File photo = new File(ctx().getFilesDir(), "photo.png");
        // Three arbitrary bytes; the copy is compared byte for byte, so the file does not need to
        // be an image.
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.fromFile(photo));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The splash forwards the ACTION_VIEW file to ViewActivity and passes the path of its copy
        // under LinkImage.
        Intent next = TestServer.nextStarted(splash, 30);
        assertEquals(ViewActivity.class.getName(), next.getComponent().getClassName());
        File copy = new File(next.getStringExtra("LinkImage"));
        assertEquals(ctx().getCacheDir(), copy.getParentFile());
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(copy.toPath()));
        ViewActivity activity = view(next);
        // Edit is INVISIBLE for such an image, and back starts main and finishes the preview.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_edit).getVisibility());
        activity.findViewById(R.id.btn_back).performClick();
        assertEquals(MainActivity.class.getName(), started(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
