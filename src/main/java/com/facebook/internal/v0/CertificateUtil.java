/*
 * Computes a fingerprint string for the running app's signing certificates. Each signature from
 * the package manager is SHA-1 hashed, Base64-encoded and joined to the next with ":". A package
 * lookup or digest failure yields an empty string instead of an exception.
 */
package com.facebook.internal.v0;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import kotlin.jvm.internal.Intrinsics;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class CertificateUtil {
    public static final CertificateUtil INSTANCE = new CertificateUtil();

    private CertificateUtil() {
    }

    public static final String getCertificateHash(Context context) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        try {
            // Without PackageManager.GET_SIGNATURES the signatures field is not filled in.
            Signature[] signatureArr = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            StringBuilder sb = new StringBuilder();
            // One digest instance serves every signature. digest() resets it, so each hash covers
            // only its own signature's bytes.
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            Intrinsics.checkNotNullExpressionValue(signatureArr, "signatures");
            int length = signatureArr.length;
            int i = 0;
            while (i < length) {
                Signature signature = signatureArr[i];
                i++;
                messageDigest.update(signature.toByteArray());
                // Base64.DEFAULT ends each encoding with a newline. Two signatures therefore give
                // "h1\n:h2\n" once the last colon is cut.
                sb.append(Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT));
                sb.append(":");
            }
            int hashesLength = sb.length();
            // With no signatures nothing was appended, and the result is the empty string.
            if (hashesLength > 0) {
                // drop the trailing separator
                sb.setLength(hashesLength - 1);
            }
            String hashes = sb.toString();
            Intrinsics.checkNotNullExpressionValue(hashes, "sb.toString()");
            return hashes;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
