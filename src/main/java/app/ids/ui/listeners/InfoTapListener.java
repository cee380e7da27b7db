package app.ids.ui.listeners;

import android.os.SystemClock;
import android.view.View;

/** Sorts clicks: a second click within 200 ms goes to onDoubleTap, any other click to onSingleTap. */
public abstract class InfoTapListener implements View.OnClickListener {
    private long lastClick;

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClick < 200) {
            lastClick = 0;
            onDoubleTap(v);
        } else {
            lastClick = now;
            onSingleTap(v);
        }
    }

    public abstract void onDoubleTap(View v);

    public abstract void onSingleTap(View v);
}
