// Stand-in for the DroidNinja file picker (not served by a registry): pickPhoto opens the system
// document picker through FilePickerActivity and returns the chosen Uris under "SELECTED_PHOTOS"
// with request code 233.
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;

public class FilePickerBuilder {
    static final String KEY_SELECTED_MEDIA = "SELECTED_PHOTOS";
    private int maxCount = 1;
    private boolean images = true;
    private boolean videos;

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public FilePickerBuilder enableImagePicker(boolean enable) {
        images = enable;
        return this;
    }

    public FilePickerBuilder enableVideoPicker(boolean enable) {
        videos = enable;
        return this;
    }

    public void pickPhoto(Activity activity) {
        activity.startActivityForResult(new Intent(activity, FilePickerActivity.class)
                .putExtra("maxCount", maxCount)
                .putExtra("type", images && videos ? "*/*" : videos ? "video/*" : "image/*"), 233);
    }
}
