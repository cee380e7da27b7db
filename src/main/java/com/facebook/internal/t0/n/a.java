package com.facebook.internal.t0.n;

import android.os.Handler;
import android.os.Looper;

import com.facebook.g0;
import com.facebook.internal.t0.h_2;
import com.facebook.internal.t0.i_2;

import h.t.d.j_2;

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
     * reports it, and the throwable is passed on to e(). Only when g0.g() is true is it also given
     * to h_2 and sent as an i_2 CrashShield report.
     */
    public static final void b(Throwable th, Object obj) {
        j_2.f(obj, "o");
        if (c) {
            b.add(obj);
            g0 g0Instance = g0.a_4;
            if (g0.g()) {
                h_2 h2Instance = h_2.a_4;
                h_2.b(th);
                i_2.a builderInstance = i_2.a.a;
                i_2.a.b(th, i_2.c_2.CrashShield).g();
            }
            e(th);
        }
    }

    public static final boolean c() {
        return false;
    }

    public static final boolean d(Object obj) {
        j_2.f(obj, "o");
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
