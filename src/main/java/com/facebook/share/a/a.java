/*
 * Builds, but does not send, Graph API POST requests that upload one image to
 * me/staging_resources. The Uri overload sends file Uris through the File overload and wraps
 * content Uris directly. Both overloads put the image in a one-entry Bundle under "file", labelled
 * "image/png".
 */
package com.facebook.share.a;

import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.internal.Utility;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileNotFoundException;

public final class a {
    public static final a INSTANCE = new a();

    private a() {
    }

    /**
     * Builds a POST to me/staging_resources with the image under "file". Uris accepted by Utility.isFileUri
     * that have a path are opened as a local file; other Uris must pass Utility.isContentUri, or FacebookException is thrown.
     */
    public static final GraphRequest newUploadStagingResourceWithImageRequest(AccessToken token, Uri imageUri, GraphRequest.Callback completeCallback) throws FileNotFoundException {
        Intrinsics.checkNotNullParameter(imageUri, "imageUri");
        String path = imageUri.getPath();
        // A file Uri whose getPath() is null skips this branch and is judged by the content-Uri
        // check below.
        if (Utility.isFileUri(imageUri) && path != null) {
            return newUploadStagingResourceWithImageRequest(token, new File(path), completeCallback);
        }
        if (!Utility.isContentUri(imageUri)) {
            throw new FacebookException("The image Uri must be either a file:// or content:// Uri");
        }
        // The resource carries the Uri itself. Its "image/png" label is fixed whatever the image's
        // real format.
        GraphRequest.ParcelableResourceWithMimeType resource = new GraphRequest.ParcelableResourceWithMimeType(imageUri, "image/png");
        Bundle bundle = new Bundle(1);
        bundle.putParcelable("file", resource);
        // The caller must execute the returned request, and completeCallback is handed to it for
        // the response.
        return new GraphRequest(token, "me/staging_resources", bundle, HttpMethod.POST, completeCallback);
    }

    public static final GraphRequest newUploadStagingResourceWithImageRequest(AccessToken token, File file, GraphRequest.Callback completeCallback) throws FileNotFoundException {
        // This throws FileNotFoundException when the file cannot be opened.
        ParcelFileDescriptor open = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        // Read-only mode suffices because the descriptor is only read for the upload. The open
        // descriptor is handed to the resource rather than closed here.
        GraphRequest.ParcelableResourceWithMimeType resource = new GraphRequest.ParcelableResourceWithMimeType(open, "image/png");
        Bundle bundle = new Bundle(1);
        bundle.putParcelable("file", resource);
        return new GraphRequest(token, "me/staging_resources", bundle, HttpMethod.POST, completeCallback);
    }
}
