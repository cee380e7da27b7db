/*
 * Robolectric tests of library internals, called through their packages directly: a
 * staging-resource upload request, a crash recorder, the app certificate hash and a binder proxy.
 * Each test builds its input in the test application context, calls the library entry point and
 * checks the result returned or recorded.
 */
package com.facebook;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void stagingRequestTakesFileAndContentUrisOnly() throws Exception {
        File f = new File(ctx.getCacheDir(), "p.png");
        // The file is created first because a file Uri is expected to end up as an open descriptor
        // for it.
        f.createNewFile();
        GraphRequest r = com.facebook.share.a.a.newUploadStagingResourceWithImageRequest(null, Uri.fromFile(f), null);
        assertEquals("me/staging_resources", r.getGraphPath());
        assertEquals(HttpMethod.POST, r.getHttpMethod());
        GraphRequest.ParcelableResourceWithMimeType res = r.getParameters().getParcelable("file");
        assertTrue(res.getResource() instanceof ParcelFileDescriptor);
        assertEquals("image/png", res.getMimeType());
        Uri content = Uri.parse("content://media/external/images/1");
        // A content Uri is expected to be passed through unchanged as the resource, without being
        // opened.
        res = com.facebook.share.a.a.newUploadStagingResourceWithImageRequest(null, content, null).getParameters().getParcelable("file");
        assertEquals(content, res.getResource());
        try {
            // Any other scheme, here http, is expected to throw; fail() runs only if no exception
            // is thrown.
            com.facebook.share.a.a.newUploadStagingResourceWithImageRequest(null, Uri.parse("http://example.com/p.png"), null);
            fail();
        } catch (FacebookException expected) {
        }
    }

    @Test
    public void crashShieldRecordsOnlyOnceEnabled() {
        FacebookSdk.setAutoLogAppEventsEnabled(false); // no crash report upload, the SDK stays offline
        Object before = new Object(), after = new Object();
        // Before enable, handling a throwable is expected to flag nothing; after enable, only the
        // object passed in is flagged, so before stays unflagged.
        com.facebook.internal.t0.n.a.handleThrowable(new RuntimeException(), before);
        assertFalse(com.facebook.internal.t0.n.a.isObjectCrashing(before));
        com.facebook.internal.t0.n.a.enable();
        com.facebook.internal.t0.n.a.handleThrowable(new RuntimeException(), after);
        assertTrue(com.facebook.internal.t0.n.a.isObjectCrashing(after));
        assertFalse(com.facebook.internal.t0.n.a.isObjectCrashing(before));
    }

    @Test
    public void certificateHashIsEachSignatureSha1Base64() throws Exception {
        PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        // Two identical signatures are installed, so the expected hash is the same encoded part
        // twice, joined by a colon, with each part keeping its trailing newline.
        info.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3}), new Signature(new byte[] {1, 2, 3})};
        // Replacing the package in the shadow package manager makes getCertificateHash read these
        // signatures.
        shadowOf(ctx.getPackageManager()).installPackage(info);
        // SHA-1 of {1,2,3} is 7037807198c22a7d2b0807371d763779a84fdfcf
        String one = "cDeAcZjCKn0rCAc3HXY3eahP388=\n";
        assertEquals(one + ":" + one, com.facebook.internal.v0.CertificateUtil.getCertificateHash(ctx));
    }

    @Test
    public void receiverProxySendsBundleAsTransactionOne() throws Exception {
        List<Object> seen = new ArrayList<>();
        // This local Binder plays the remote service: it checks the interface token, records the
        // transaction code and the bundle's "k" value, then replies with no exception and the int
        // 7.
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.facebook.ppml.receiver.IReceiverService");
                seen.add(code);
                // A leading int 1 marks a non-null Bundle in the parcel, the usual AIDL layout; 0
                // would mean null.
                seen.add(data.readInt() == 1 ? Bundle.CREATOR.createFromParcel(data).getString("k") : null);
                reply.writeNoException();
                reply.writeInt(7);
                return true;
            }
        };
        Bundle b = new Bundle();
        b.putString("k", "v");
        // The Binder has no attached local interface, so asInterface gives a proxy that transacts.
        // The test expects code 1 and the 7 read back from the reply.
        assertEquals(7, com.facebook.z0.a.IReceiverService.Stub.asInterface(remote).sendEvents(b));
        assertEquals(List.of(1, "v"), seen);
    }
}
