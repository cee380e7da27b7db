/*
 * Builds an Intent for DrawingActivity step by step and starts it for a result from the given
 * Activity. Obtain one with from, chain the with methods to add extras to the same Intent, then
 * call start last; extras added after start do not reach the launched activity.
 */
package com.solviren.poster.banner.creator.postermaker.draw;

import android.app.Activity;
import android.content.Intent;

public final class DrawingLauncher {
    public final static Companion Companion = new Companion();
    private final Activity activity;
    private final Intent intent;


    public final static class Companion {
        private Companion() {
        }

        public final DrawingLauncher create(Activity context) {
            return new DrawingLauncher(context);
        }
    }

    private DrawingLauncher(Activity activity) {
        this.activity = activity;
        this.intent = new Intent(activity, DrawingActivity.class);
    }

    public final void start(int requestCode) {
        this.activity.startActivityForResult(this.intent, requestCode);
    }

    public final DrawingLauncher withToastEnabled(boolean isEnabled) {
        this.intent.putExtra("ToastEnabled", isEnabled);
        return this;
    }

    public final DrawingLauncher withDefaultUtility(int utility) {
        this.intent.putExtra("DefaultUtility", utility);
        return this;
    }

    public final DrawingLauncher withTitle(int resId) {
        // The resource is resolved here, so the extra carries the text itself rather than the
        // resource id.
        this.intent.putExtra("Title", this.activity.getString(resId));
        return this;
    }

    public static final DrawingLauncher from(Activity activity) {
        return Companion.create(activity);
    }
}
