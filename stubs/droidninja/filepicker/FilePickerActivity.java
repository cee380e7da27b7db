// Stand-in for the DroidNinja file picker (not served by a registry); see FilePickerBuilder.
package droidninja.filepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * This stub hands off to the system document picker instead of showing the library's own media
 * gallery, then trims the result to maxCount Uris.
 */
public class FilePickerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        String type = getIntent().getStringExtra("type");
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(type)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra("maxCount", 1) > 1);
        if ("*/*".equals(type)) pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        startActivityForResult(pick, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        if (uris.isEmpty() && data != null && data.getData() != null) uris.add(data.getData());
        int max = getIntent().getIntExtra("maxCount", 1);
        while (uris.size() > max) uris.remove(uris.size() - 1);
        if (resultCode == RESULT_OK && !uris.isEmpty()) {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(FilePickerBuilder.KEY_SELECTED_MEDIA, uris));
        }
        finish();
    }
}
