package com.facebook.share.a;

import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.facebook.c0;
import com.facebook.internal.p0;
import com.facebook.j0;
import com.facebook.n0;
import com.facebook.u;

import h.t.d.j_2;

import java.io.File;
import java.io.FileNotFoundException;

public final class a {
    public static final a a = new a();

    private a() {
    }

    /**
     * Builds a POST to me/staging_resources with the image under "file". Uris accepted by p0.T
     * that have a path are opened as a local file; other Uris must pass p0.Q, or c0 is thrown.
     */
    public static final j0 a(u token, Uri imageUri, j0.b_2 completeCallback) throws FileNotFoundException {
        j_2.f(imageUri, "imageUri");
        String path = imageUri.getPath();
        p0 p0Instance = p0.a_4;
        if (p0.T(imageUri) && path != null) {
            return b(token, new File(path), completeCallback);
        }
        if (!p0.Q(imageUri)) {
            throw new c0("The image Uri must be either a file:// or content:// Uri");
        }
        j0.g_2 resource = new j0.g_2(imageUri, "image/png");
        Bundle bundle = new Bundle(1);
        bundle.putParcelable("file", resource);
        return new j0(token, "me/staging_resources", bundle, n0.POST, completeCallback, null, 32, null);
    }

    public static final j0 b(u token, File file, j0.b_2 completeCallback) throws FileNotFoundException {
        // 268435456 is ParcelFileDescriptor.MODE_READ_ONLY. This throws FileNotFoundException when
        // the file cannot be opened.
        ParcelFileDescriptor open = ParcelFileDescriptor.open(file, 268435456);
        j0.g_2 resource = new j0.g_2(open, "image/png");
        Bundle bundle = new Bundle(1);
        bundle.putParcelable("file", resource);
        return new j0(token, "me/staging_resources", bundle, n0.POST, completeCallback, null, 32, null);
    }
}
