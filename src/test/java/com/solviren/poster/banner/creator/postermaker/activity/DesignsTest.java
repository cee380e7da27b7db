/*
 * Tests the My Design tab and the size picker under Robolectric. Saved designs are cardSaved rows
 * in AppDatabase pointing at PNG files under Pictures/PosterMaker: design() writes such rows, and
 * open() builds the main screen and switches to the tab. The tests check that rows whose file is
 * gone are pruned, the empty view, and the view, share and delete actions of the bottom sheet.
 * Delete goes through the nested Media provider registered under the MediaStore authority; its
 * call() returns a pending intent that the fragment starts. The last two tests check that
 * SizeActivity opens the editor with a layout variant for a tapped size or a picked file,
 * including a file that is no image.
 */
package com.solviren.poster.banner.creator.postermaker.activity;

import static com.solviren.poster.banner.creator.postermaker.activity.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.TestServer;
import com.solviren.poster.banner.creator.postermaker.data.AppDatabase;
import com.solviren.poster.banner.creator.postermaker.editer.EditorView;
import com.solviren.poster.banner.creator.postermaker.model.CardSaved;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import app.fragment.MyDesignFragment;
import app.ids.ViewIds;
import app.topic.TopicRepository;

@RunWith(RobolectricTestRunner.class)
public class DesignsTest {
    /**
     * Resolved when the test instance is built, before setUp runs. setUp then makes this folder's
     * grandparent the external storage root, so the app's own lookup of Pictures resolves to this
     * same directory.
     */
    private final File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PosterMaker");
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Deleting every saved card first keeps the row counts independent of other tests.
        AppDatabase.getInstance(ctx()).cardSavedDao().deleteAll();
        TopicRepository.loadTopics(ctx());
        ShadowEnvironment.setExternalStorageDirectory(dir.getParentFile().getParentFile().toPath()); // Pictures under the storage root, as on a device
    }

    /**
     * Inserts a saved-card row with the given id whose linkImage is the absolute path of name
     * under dir. The file itself is created only when fileExists is true, so false gives a row
     * that points at nothing.
     */
    private void design(int id, String name, boolean fileExists) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        if (fileExists) file.createNewFile();
        CardSaved card = new CardSaved();
        card.setId(id);
        card.setLinkImage(file.getAbsolutePath());
        AppDatabase.getInstance(ctx()).cardSavedDao().insert(card);
    }

    private MyDesignFragment open() {
        // After setup, the loop calls started until it returns null, so later started calls return
        // only intents caused by the test's own clicks.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (started(main) != null) ;
        ((BottomNavigationView) main.findViewById(ViewIds.bottomNavigation)).setSelectedItemId(R.id.mydesign);
        return fragment(main, MyDesignFragment.class);
    }

    private View view(MyDesignFragment f, int id) {
        return f.getView().findViewById(id);
    }

    @Test
    public void designsWhoseFileIsGoneArePruned() throws Exception {
        design(1, "a.png", true);
        design(2, "b.png", false);
        design(3, "c.png", true);
        MyDesignFragment f = open();
        // Of the three rows, b.png has no file: two rows are listed, card 2 is removed from the
        // database, two rows remain there, and the empty view is GONE.
        assertEquals(2, ((RecyclerView) view(f, R.id.rv_myDesign)).getAdapter().getItemCount());
        assertNull(AppDatabase.getInstance(ctx()).cardSavedDao().getById(2));
        assertEquals(2, AppDatabase.getInstance(ctx()).cardSavedDao().getAll().size());
        assertEquals(View.GONE, view(f, R.id.rl_noFile).getVisibility());
    }

    @Test
    public void noDesignsShowTheEmptyViewAndAddNewOpensSizes() throws Exception {
        MyDesignFragment f = open();
        assertEquals(0, ((RecyclerView) view(f, R.id.rv_myDesign)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, view(f, R.id.rl_noFile).getVisibility());
        view(f, R.id.tv_AddNew).performClick();
        assertEquals(SizeActivity.class.getName(), started(main).getComponent().getClassName());
    }

    /**
     * Clicking a design row opens its bottom sheet, which is then the latest dialog.
     */
    private Dialog sheet(MyDesignFragment f, int pos) {
        row(f.getView().findViewById(R.id.rv_myDesign), pos).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void bottomSheetViewsSharesAndDeletes() throws Exception {
        design(1, "a.png", true);
        design(2, "b.png", true);
        MyDesignFragment f = open();
        sheet(f, 0).findViewById(R.id.btn_view).performClick();
        Intent view = started(main);
        assertEquals(ViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("MyDesignFragment", view.getStringExtra("ParentActivity"));
        // Row order is not assumed. The id behind row 0 is read from the view intent and then
        // decides which file row 1 should share and which card the delete removes.
        int id = view.getIntExtra("ID_IMAGE", -1);

        sheet(f, 1).findViewById(R.id.btn_share).performClick();
        // Share goes through a chooser: the started intent carries the ACTION_SEND intent in
        // EXTRA_INTENT.
        Intent share = started(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI uses the app's own authority, the package name plus .provider. Its path
        // ends in the other design's file: if row 0 was card 1 (a.png), row 1 shares b.png.
        assertEquals(ctx().getPackageName() + ".provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/Pictures/PosterMaker/" + (id == 1 ? "b" : "a") + ".png"));

        // With Media registered under the MediaStore authority, the app's delete request reaches
        // Media.call, which records the intent it builds.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        sheet(f, 0).findViewById(R.id.btn_delete).performClick();
        // This btn_delete belongs to the confirm dialog that the sheet's delete button opened, not
        // to the sheet itself.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        // The fragment starts the confirmation for a result, and its intent is the one Media.call
        // built from the request.
        assertEquals(Media.asked, shadowOf(main).getNextStartedActivityForResult().intent);
        new File(AppDatabase.getInstance(ctx()).cardSavedDao().getById(id).getLinkImage()).delete(); // as the system's delete request does
        // Delivering RESULT_OK for request code 444 finishes the delete: the list drops to one row
        // and the card is gone from the database.
        f.onActivityResult(444, Activity.RESULT_OK, null);
        assertEquals(1, ((RecyclerView) view(f, R.id.rv_myDesign)).getAdapter().getItemCount());
        assertNull(AppDatabase.getInstance(ctx()).cardSavedDao().getById(id));
    }

    /** The system's media store, as far as a delete request goes: it hands back the confirmation screen to start. */
    public static class Media extends ContentProvider {
        /**
         * Static so the test can read it after the provider instance that Robolectric creates has
         * handled the call; each call replaces the earlier value.
         */
        static Intent asked;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle result = new Bundle();
            // The method name becomes the intent action and the request's extras are put into it,
            // so the later comparison checks exactly what the app sent.
            asked = new Intent(method).putExtras(extras);
            // The pending intent is handed back under the key result.
            result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, asked, PendingIntent.FLAG_IMMUTABLE));
            return result;
        }

        /**
         * These members fill ContentProvider's abstract methods and do nothing; only call takes
         * part in the delete.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void sizesAndPickedPhotosOpenTheEditorWithTheirLayoutVariant() throws Exception {
        SizeActivity sizes = Robolectric.buildActivity(SizeActivity.class).setup().get();
        RecyclerView list = sizes.findViewById(R.id.rv_custom_size);
        assertEquals(11, list.getAdapter().getItemCount());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2)); // taps within 1 s of boot count as double taps
        row(list, 5).performClick();
        assertEquals("com.solviren.poster.banner.creator.postermaker.edit.PosterMakerActivity", started(sizes).getComponent().getClassName());
        assertEquals(6, EditorView.layoutVariant);
        // The size screen finishes once it has started the editor.
        assertTrue(sizes.isFinishing());

        sizes = Robolectric.buildActivity(SizeActivity.class).setup().get();
        sizes.findViewById(ViewIds.pickImageButton).performClick();
        // The pick button starts ACTION_PICK for a result, so it is read from the for-result queue
        // rather than through started.
        Intent pick = shadowOf(sizes).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(ctx().getFilesDir(), "wide.png");
        // A 40 by 20 PNG, wider than tall; for this picture the editor gets variant 7 and the
        // photo's URI string as URIBACKGROUND.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(sizes).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent editor = started(sizes);
        assertEquals(Uri.fromFile(photo).toString(), editor.getStringExtra("URIBACKGROUND"));
        assertEquals(7, EditorView.layoutVariant);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes as a device does: a file that is no image gives no drawable
    public void aPickedFileThatIsNoImageStillOpensTheEditor() throws Exception {
        SizeActivity sizes = Robolectric.buildActivity(SizeActivity.class).setup().get();
        sizes.findViewById(ViewIds.pickImageButton).performClick();
        Intent pick = shadowOf(sizes).getNextStartedActivityForResult().intent;
        File notes = new File(ctx().getFilesDir(), "notes.txt");
        // Plain text under a .txt name: native decoding gives no drawable, and the editor must
        // still start with the file's URI.
        Files.write(notes.toPath(), "not an image".getBytes());
        shadowOf(sizes).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        assertEquals(Uri.fromFile(notes).toString(), started(sizes).getStringExtra("URIBACKGROUND"));
    }
}
