/*
 * Builds a timestamped .jpg path, either in a named folder under the shared Pictures directory or
 * in the app's private files directory. getPicturesDirectory reports a failed folder creation with
 * an empty string. createImageFile treats that empty string, like unmounted storage, as the cue to
 * use the private directory instead.
 */
package com.solviren.poster.banner.creator.postermaker.listeners.commonproject.storage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {
    /**
     * Returns the absolute path whether the folder already existed or was just made, and returns
     * an empty string only when mkdirs fails.
     */
    public static String getPicturesDirectory(String folderName) {
        final File pictureDirectory = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);

        if (!pictureDirectory.exists()) {
            boolean success = pictureDirectory.mkdirs();
            if (!success) {
                return "";
            }
        }
        return pictureDirectory.getAbsolutePath();
    }

    public static File createImageFile(Context context, String folderName) {
        // Names have one-second precision, so two calls within the same second give the same name.
        // The returned File is only a path and nothing is created on disk here.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFilePath;

        // Falls back to the app's private files directory when external storage is not mounted for
        // writing or its pictures folder cannot be created.
        String picturesDirectory = isExternalStorageMounted() ? getPicturesDirectory(folderName) : "";
        if (!TextUtils.isEmpty(picturesDirectory)) {
            imageFilePath = picturesDirectory + File.separator + timeStamp + ".jpg";
        } else {
            imageFilePath = context.getFilesDir().getPath() + File.separator + timeStamp + ".jpg";
        }

        if (TextUtils.isEmpty(imageFilePath)) {
            return null;
        }
        return new File(imageFilePath);
    }

    private static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
