/*
 * Checks that UriUtils.getSafeUri turns a file URI inside the cache directory into a content URI.
 * The authority is the package name followed by ".imagePicker.provider", and the file appears
 * under a cache path segment.
 */
package com.solviren.poster.banner.creator.postermaker.cropimage;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UriUtilsTest {
    @Test
    public void cacheFileGetsAContentUriOfTheImagePickerProvider() {
        Context ctx = RuntimeEnvironment.getApplication();
        Uri uri = UriUtils.getSafeUri(ctx, Uri.fromFile(new File(ctx.getCacheDir(), "p.png")));
        // The file name is kept as the last path segment, after the provider's cache segment.
        assertEquals("content://" + ctx.getPackageName() + ".imagePicker.provider/cache/p.png", uri.toString());
    }
}
