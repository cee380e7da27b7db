package app.ids.ui.listeners;

import android.os.SystemClock;
import android.view.View;

/** Sorts clicks: a second click within 200 ms goes to onTap, any other click to onLongTap. */
public abstract class InfoTapListener implements View.OnClickListener {
    private long lastClick;

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClick < 200) {
            lastClick = 0;
            onTap(v);
        } else {
            lastClick = now;
            onLongTap(v);
        }
    }

    public abstract void onTap(View v);

    public abstract void onLongTap(View v);
}
