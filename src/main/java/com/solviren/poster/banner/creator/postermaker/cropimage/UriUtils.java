package com.solviren.poster.banner.creator.postermaker.cropimage;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class UriUtils {
    /**
     * Get a content uri from the app's image picker FileProvider for the file path of the given uri.
     */

    public static Uri getFileUri(Context context, Uri file) {
        // Only the path of the given uri is used. The authority is the package name plus
        // ".imagePicker.provider", so it must match a FileProvider declared with that authority,
        // and the file must sit under one of its configured paths.
        return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".imagePicker.provider", new File(file.getPath()));
    }

    /**
     * Returns a FileProvider content uri on Android N or later, the given uri otherwise.
     */
    public static Uri getSafeUri(Context context, Uri uri) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return getFileUri(context, uri);
        } else {
            return uri;
        }
    }
}
