/*
 * Lists the user's saved posters in a two-column staggered grid and lets them view, share or
 * delete each one, or start a new design. loadSavedCards reads CardSaved rows from AppDatabase,
 * drops rows whose image file is no longer in Pictures/PosterMaker, and rebuilds the adapter; it
 * runs when the view is created, on every onResume and after a deletion. Tapping a poster opens a
 * bottom sheet whose actions open ViewActivity, share the file through a FileProvider uri, or ask
 * to confirm deletion. Up to API 29 deletion removes the file directly; on later versions it asks
 * MediaStore for the user's consent and finishes in onActivityResult. The add button shows an
 * interstitial ad before opening SizeActivity.
 */
package app.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.amazic.ads.callback.InterCallback;
import com.amazic.ads.util.Admob;
import com.amazic.ads.util.AppOpenManager;
import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.activity.MainActivity;
import com.solviren.poster.banner.creator.postermaker.activity.SizeActivity;
import com.solviren.poster.banner.creator.postermaker.activity.ViewActivity;
import com.solviren.poster.banner.creator.postermaker.data.AppDatabase;
import com.solviren.poster.banner.creator.postermaker.model.CardSaved;
import com.solviren.poster.banner.creator.postermaker.util.AdHolder;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.adapter.PosterAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyDesignFragment extends Fragment {
    /**
     * Replaced on each load and read by position in the click handlers, so positions always refer
     * to the most recent load.
     */
    List<CardSaved> savedCards;
    PosterAdapter adapter;

    ScrollView emptyView;
    RecyclerView recyclerView;
    TextView addNewButton;
    /**
     * Set each time the options sheet opens and read by shareDesign, so sharing uses the poster
     * that was tapped.
     */
    Uri shareUri;
    /**
     * Tags the MediaStore delete-consent request so onActivityResult can recognise its result.
     */
    private int requestCode = 444;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_my_design, container, false);
    }


    private void setupRecycler() {


        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        // A new adapter is built on every call, because loadSavedCards replaces the savedCards
        // list rather than changing it in place.
        adapter = new PosterAdapter(requireContext(), savedCards);
        recyclerView.setAdapter(adapter);
        adapter.setOnPosterClickListener((posterPosition, posterView) -> {
            showItemOptions(posterPosition, posterView);
        });
    }

    /**
     * The custom confirm dialog: cancel only dismisses it, and delete hands the dialog to
     * deleteDesign, which dismisses it after deleting.
     */
    private void showDeleteDialog(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        View view = getLayoutInflater().inflate(R.layout.delete_dialog, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.show();

        TextView delete, cancel;
        delete = view.findViewById(R.id.btn_delete);
        cancel = view.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        delete.setOnClickListener(v -> {
            deleteDesign(position, dialog, v);
        });

    }
    /**
     * Queries the external MediaStore files table for rows whose DATA column equals the path and
     * returns the _ID of the last matching row; with no match or a null cursor it returns 0.
     */
    public static long getMediaIdByPath(String filePath, Context context) {
        long mediaId = 0L;

        ContentResolver contentResolver = context.getContentResolver();

        Uri uri = MediaStore.Files.getContentUri("external");

        String[] projection = new String[]{MediaStore.Files.FileColumns._ID};

        String selection = MediaStore.Images.Media.DATA + "=?";

        String[] selectionArgs = new String[]{filePath};

        Cursor cursor = contentResolver.query(uri, projection, selection, selectionArgs, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // The id is read as a string and parsed, and each row overwrites mediaId, so the
                // last row wins.
                String id = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));

                mediaId = Long.parseLong(id);

            }
            cursor.close();
        }
        return mediaId;
    }

    private void openDesign(int position) {
        Intent intent = new Intent(requireContext(), ViewActivity.class);
        // Only the card id and a caller tag are passed; no parent id is sent from here.
        intent.putExtra("ID_IMAGE", savedCards.get(position).getId());
        intent.putExtra("ParentActivity", "MyDesignFragment");
        startActivity(intent);
    }

    private void onViewClick(int position, View view) {
        openDesign(position);
    }

    private void shareDesign(BottomSheetDialog sheetDialog, View view) {
            // Turns off the app-open resume handling for MainActivity while the chooser is open;
            // onResume turns it back on.
            AppOpenManager.getInstance().disableAppResumeWithActivity(MainActivity.class);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            // The FileProvider content uri is passed as the stream, so the receiving app reads the
            // image through the provider.
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            startActivity(Intent.createChooser(shareIntent, getString(R.string.app_name)));
            sheetDialog.dismiss();
    }

    private void onDeleteClick(BottomSheetDialog sheetDialog, int position, View view) {
        // The sheet closes before the confirm dialog opens.
        sheetDialog.dismiss();
        showDeleteDialog(position);
    }

    private void showItemOptions(int position, View posterView) {
        Log.d("MyDesignFragment",  "binData: ");
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(requireContext());


        bottomSheetDialog.setContentView(R.layout.dialog_mydesign);

        TextView view, share, delete;
        view = bottomSheetDialog.findViewById(R.id.btn_view);
        share = bottomSheetDialog.findViewById(R.id.btn_share);
        delete = bottomSheetDialog.findViewById(R.id.btn_delete);


        ImageView close = bottomSheetDialog.findViewById(R.id.ivClose);

        // Builds a content uri for the card's image path under the authority packageName +
        // ".provider"; FileProvider throws IllegalArgumentException if the path is outside the
        // directories that provider exposes.
        shareUri = FileProvider.getUriForFile(requireContext(),
                requireActivity().getApplicationContext().getPackageName() + ".provider",
                new File(savedCards.get(position).getLinkImage()));
        close.setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
        });
        view.setOnClickListener(v -> {
            onViewClick(position, v);
        });
        share.setOnClickListener(v -> {
            shareDesign(bottomSheetDialog, v);
        });
        delete.setOnClickListener(v -> {
            onDeleteClick(bottomSheetDialog, position, v);
        });

        bottomSheetDialog.show();
    }

    private void deleteDesign(int position, AlertDialog dialog, View v) {
        File file = new File(savedCards.get(position).getLinkImage());

        // Up to API 29 the file is deleted directly, trying the path, then its canonical form,
        // then deleteFile by name; the reload then drops the card, because its file is gone.
        if (Build.VERSION.SDK_INT <= 29) {
            file.delete();
            if (file.exists()) {
                try {
                    file.getCanonicalFile().delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (file.exists()) {
                    // deleteFile uses only the name and acts on the app's private files directory.
                    requireActivity().deleteFile(file.getName());
                }
            }
            loadSavedCards();
        } else {
            // On API 30 and later, files owned through MediaStore need user consent, so the media
            // id is looked up and a delete request is launched; the list reloads in
            // onActivityResult.
            ArrayList<Uri> urisToModify = new ArrayList<>();

            Long imageId = getMediaIdByPath(file.getAbsolutePath(), requireActivity());

            Uri originalUri = ContentUris.withAppendedId(
                    MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL),
                    imageId);

            urisToModify.clear();
            urisToModify.add(originalUri);
            requestMediaDelete(requireContext(), urisToModify);
        }
        // The confirm dialog closes in both branches, before the consent result arrives on newer
        // versions.
        dialog.dismiss();
    }


    private void onAddNewClick(View view) {
        // Shows the preloaded interstitial; onNextAction opens SizeActivity with INDEXIMAGE -1,
        // then clears the used ad and loads another for the next tap.
        Admob.getInstance().showInterAds(getActivity(), AdHolder.thirdAd, new InterCallback() {
            @Override
            public void onNextAction() {
                super.onNextAction();
                Intent intent = new Intent(MyDesignFragment.this.requireContext(), SizeActivity.class);
                intent.putExtra("INDEXIMAGE",-1);
                MyDesignFragment.this.startActivity(intent);
                AdHolder.thirdAd = null;
                MyDesignFragment.this.loadInterAd();
            }
        });

    }

    private void loadSavedCards() {
        savedCards = AppDatabase.getInstance(requireContext()).cardSavedDao().getAll();

        // If the folder is missing, every saved row is deleted and the list empties.
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PosterMaker");
        if (f.exists()) {
            File[] files = f.listFiles();
            try {
                // Example: two rows and a folder holding only the first one's file; the first row
                // breaks out on its match, while the second compares against every file, count
                // reaches files.length, and the row is deleted.
                if (files.length > 0 && savedCards.size() !=0) {
                    emptyView.setVisibility(View.GONE);

                    for (Iterator<CardSaved> iterator = savedCards.iterator(); iterator.hasNext(); ) {
                        CardSaved card = iterator.next();
                        int count = 0;
                        for (File file : files) {
                            Log.d("MyDesignFragment", "loadImage: " + card.getLinkImage() + "  -- " + "/storage/emulated/0/Pictures/PosterMaker/" + file.getName());

                            // Exact string comparison of the stored path with each file's absolute
                            // path.
                            if (card.getLinkImage().equals(file.getAbsolutePath())) {
                                break;
                            }
                            count++;
                            // If reached last element and not matched
                            if (count == files.length) {
                                AppDatabase.getInstance(requireContext()).cardSavedDao().deleteById(card.getId());
                                // Removing through the iterator keeps the surrounding loop valid
                                // while the list shrinks.
                                iterator.remove();
                            }
                        }

                    }
                }
                else if (files.length == 0 || savedCards.size() == 0){
                    // An empty folder or no rows clears the whole table and shows the empty view.
                    emptyView.setVisibility(View.VISIBLE);
                    AppDatabase.getInstance(requireContext()).cardSavedDao().deleteAll();
                    savedCards = new ArrayList<>();
                }
            }catch (NullPointerException e){
                // listFiles returns null when the folder cannot be read; files.length then throws,
                // and this shows the empty view while leaving the list as it was.
                emptyView.setVisibility(View.VISIBLE);
            }catch (Exception ignored){

            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            AppDatabase.getInstance(requireContext()).cardSavedDao().deleteAll();
            savedCards = new ArrayList<>();
        }
        // The adapter is rebuilt from whatever list the checks above leave.
        setupRecycler();
    }

    private void loadInterAd() {
        Admob.getInstance().loadInterAds(requireContext(),getString(R.string.inter_view), new InterCallback() {
            @Override
            public void onInterstitialLoad(InterstitialAd interstitialAd) {
                super.onInterstitialLoad(interstitialAd);
                // Kept in the shared holder so onAddNewClick can show it.
                AdHolder.thirdAd = interstitialAd;

            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = view.findViewById(R.id.rl_noFile);
        recyclerView = view.findViewById(R.id.rv_myDesign);

        addNewButton = view.findViewById(R.id.tv_AddNew);
        if (AppDatabase.getInstance(requireContext()).cardSavedDao().getAll() != null) {

            try {
                // Runs the first load here; onResume loads again each time the fragment resumes.
                loadSavedCards();
                if (!savedCards.isEmpty()) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
            catch (Exception ignored) {

            }
        }

        // A new interstitial is requested only when none is already held.
        if (AdHolder.thirdAd == null){
            loadInterAd();
        }
        addNewButton.setOnClickListener(this::onAddNewClick);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Undoes the disabling done in shareDesign once the user comes back.
        AppOpenManager.getInstance().enableAppResumeWithActivity(MainActivity.class);

        AppOpenManager.getInstance().enableAppResume();

        // Reloads on every resume, so designs saved in other screens appear here.
        loadSavedCards();

    }


    private void requestMediaDelete(Context context,
                                    List<Uri> uriList) {


        // createDeleteRequest exists only from API 30, which matches the branch in deleteDesign
        // that calls this.
        PendingIntent pendingIntent = MediaStore.createDeleteRequest(context.getContentResolver(), uriList);

        try {
            // Launches the system consent screen; its answer arrives in onActivityResult under
            // requestCode.
            startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, null, 0, 0, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored here.
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(requireContext(), getString(R.string.Deleted_successfully), Toast.LENGTH_SHORT).show();

                // Reloading drops the deleted card, since its file no longer exists.
                loadSavedCards();
            } else {
                Toast.makeText(requireContext(), getString(R.string.Failed_to_delete), Toast.LENGTH_SHORT).show();

            }
        }
    }


}
