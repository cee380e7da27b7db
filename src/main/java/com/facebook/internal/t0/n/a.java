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
    private static boolean c;
    public static final a a_4 = new a();

    // objects that already failed once; weak keys so they can still be collected
    private static final Set<Object> b = Collections.newSetFromMap(new WeakHashMap());

    private a() {
    }

    public static final void a() {
        c = true;
    }

    /**
     * Does nothing until a() has been called. After that, the object is recorded so that d()
     * reports it, and the throwable is passed on to e(). Only when FacebookSdk.getAutoLogAppEventsEnabled() is true is it also given
     * to ExceptionAnalyzer and sent as an InstrumentData CrashShield report.
     */
    public static final void b(Throwable th, Object obj) {
        Intrinsics.checkNotNullParameter(obj, "o");
        if (c) {
            b.add(obj);
            FacebookSdk g0Instance = FacebookSdk.INSTANCE;
            if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                ExceptionAnalyzer h2Instance = ExceptionAnalyzer.INSTANCE;
                ExceptionAnalyzer.execute(th);
                InstrumentData.Builder builderInstance = InstrumentData.Builder.INSTANCE;
                InstrumentData.Builder.build(th, InstrumentData.Type.CrashShield).save();
            }
            e(th);
        }
    }

    public static final boolean c() {
        return false;
    }

    public static final boolean d(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "o");
        return b.contains(obj);
    }

    /**
     * Posting only happens when c() is true. As shown, c() always returns false, so this returns
     * without effect.
     */
    public static final void e(final Throwable th) {
        if (c()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The key here is the Runnable itself. Once b() has recorded it, later runs of
                    // it return immediately.
                    if (d(this)) {
                        return;
                    }
                    try {
                        throw new RuntimeException(th);
                    } catch (Throwable th2) {
                        b(th2, this);
                    }
                }
            });
        }
    }
}
