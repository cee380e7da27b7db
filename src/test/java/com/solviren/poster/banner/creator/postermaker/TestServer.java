package com.solviren.poster.banner.creator.postermaker;

import android.app.Activity;
import android.content.Intent;

import com.solviren.poster.banner.creator.postermaker.util.AppConstants;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import server.CatalogueServer;

/** Test support: one catalogue server stand-in for the app under test, and time for the app to run. */
public final class TestServer {
    private static CatalogueServer server;

    public static synchronized void start() throws Exception {
        // Retrofit hands its callbacks to the main thread only on Android's VM, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
        if (server == null) server = CatalogueServer.start();
        AppConstants.baseUrl = server.baseUrl;
    }

    /** Takes the server off the network, as on a device with no connection. */
    public static void offline() {
        server.stop();
    }

    /** Serves again at the same address. */
    public static void online() throws Exception {
        server = new CatalogueServer(Paths.get("stubs/server/data"), new URL(server.baseUrl).getPort());
    }

    /** Runs the main looper (and lets network threads answer) until the activity starts another one. */
    public static Intent nextStarted(Activity activity, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 4; i++) {
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) return next;
            settle(1);
        }
        return null;
    }

    /** Lets background work (network, images) answer and runs the main looper, a quarter second at a time. */
    public static void settle(int quarterSeconds) throws InterruptedException {
        for (int i = 0; i < quarterSeconds; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        }
    }
}
