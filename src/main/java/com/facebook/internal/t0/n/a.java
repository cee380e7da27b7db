package com.facebook.internal.t0.n;

import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookSdk;
import com.facebook.internal.instrument.ExceptionAnalyzer;
import com.facebook.internal.instrument.InstrumentData;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class a {
    private static boolean enabled;
    public static final a INSTANCE = new a();

    // objects that already failed once; weak keys so they can still be collected
    private static final Set<Object> crashingObjects = Collections.newSetFromMap(new WeakHashMap());

    private a() {
    }

    public static final void enable() {
        enabled = true;
    }

    /**
     * Does nothing until enable() has been called. After that, the object is recorded so that
     * isObjectCrashing() reports it, and the throwable is passed on to scheduleCrashInDebug(). Only when FacebookSdk.getAutoLogAppEventsEnabled() is true is it also given
     * to ExceptionAnalyzer and sent as an InstrumentData CrashShield report.
     */
    public static final void handleThrowable(Throwable th, Object obj) {
        Intrinsics.checkNotNullParameter(obj, "o");
        if (enabled) {
            crashingObjects.add(obj);
            if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                ExceptionAnalyzer.execute(th);
                InstrumentData.Builder.build(th, InstrumentData.Type.CrashShield).save();
            }
            scheduleCrashInDebug(th);
        }
    }

    public static final boolean isDebug() {
        return false;
    }

    public static final boolean isObjectCrashing(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "o");
        return crashingObjects.contains(obj);
    }

    /**
     * Posting only happens when isDebug() is true. As shown, isDebug() always returns false, so this returns
     * without effect.
     */
    public static final void scheduleCrashInDebug(final Throwable th) {
        if (isDebug()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The key here is the Runnable itself. Once handleThrowable() has recorded it, later runs of
                    // it return immediately.
                    if (isObjectCrashing(this)) {
                        return;
                    }
                    try {
                        throw new RuntimeException(th);
                    } catch (Throwable e) {
                        handleThrowable(e, this);
                    }
                }
            });
        }
    }
}
