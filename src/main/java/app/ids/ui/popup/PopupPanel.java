/*
 * Holds the settings for one popup and places it next to an anchor view. The chained setters only
 * store values. show() inflates the layout into a new PopupWindow, applies those values and hands
 * the content view to the initializer. A show… method must come after show(), because each one
 * uses the window that show() creates. dismiss() and getContentView() do nothing, or return null,
 * until a window exists.
 */
package app.ids.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow built from a layout. show() builds it and runs the initializer; one of the show…
 * methods then puts it on screen. Gravities: y 0 centre, 1 above, 2 below, 3 align top,
 * 4 align bottom; x 0 centre, 1 left of, 2 right of, 3 align left, 4 align right.
 */
public class PopupPanel {
    private Context context;
    /**
     * An animationStyle of -1 leaves the window's default animation in place. The width applies
     * only to windows built after it is set, and the height is always wrap content.
     */
    private int layoutId, animationStyle = -1, width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean focusable = true;
    private Initializer initializer;
    private PopupWindow.OnDismissListener dismissListener;
    private PopupWindow window;

    public interface Initializer {
        void onInit(View contentView, PopupPanel popup);
    }

    public static PopupPanel create() {
        return new PopupPanel();
    }

    public PopupPanel setLayout(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        return this;
    }

    public PopupPanel setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
        return this;
    }

    public PopupPanel setFocusable(boolean focusable) {
        this.focusable = focusable;
        return this;
    }

    public PopupPanel setWidth(int width) {
        this.width = width;
        return this;
    }

    public PopupPanel setInitializer(Initializer initializer) {
        this.initializer = initializer;
        return this;
    }

    public PopupPanel setOnDismissListener(PopupWindow.OnDismissListener listener) {
        dismissListener = listener;
        // The listener goes onto the current window at once, and it is also kept so that every
        // window built by a later show() gets it.
        if (window != null) window.setOnDismissListener(listener);
        return this;
    }

    /**
     * Each call inflates the layout afresh and replaces the stored window, so setter changes made
     * before it take effect here.
     */
    public PopupPanel show() {
        View content = LayoutInflater.from(context).inflate(layoutId, null);
        window = new PopupWindow(content, width, ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
        // Touches outside the popup are passed to the window, and the transparent drawable lets
        // the inflated layout's own background show.
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (animationStyle != -1) window.setAnimationStyle(animationStyle);
        window.setOnDismissListener(dismissListener);
        // The initializer runs before the window is on screen, so it can bind views and keep the
        // panel in order to dismiss it later.
        if (initializer != null) initializer.onInit(content, this);
        return this;
    }

    public View getContentView() {
        return window == null ? null : window.getContentView();
    }

    public void dismiss() {
        if (window != null) window.dismiss();
    }

    public void showAtPosition(View anchor, int yGravity, int xGravity, int x, int y) {
        View content = window.getContentView();
        // The content is measured here because the offsets below need its size before it is shown.
        // A positive width is measured exactly; WRAP_CONTENT or MATCH_PARENT are negative, so they
        // are measured unconstrained.
        content.measure(width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = content.getMeasuredWidth(), h = content.getMeasuredHeight();
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        // Both coordinates start at the anchor's top-left corner in its window plus the given
        // offsets. Gravity 3 adds nothing further, which lines up the left or top edges.
        int px = loc[0] + x, py = loc[1] + y;
        // Example for centring: an anchor at x 100 that is 200 wide, with a popup 80 wide, gives
        // px = 100 + (200 - 80) / 2 = 160.
        if (xGravity == 0) px += (anchor.getWidth() - w) / 2;
        else if (xGravity == 1) px -= w;
        else if (xGravity == 2) px += anchor.getWidth();
        else if (xGravity == 4) px += anchor.getWidth() - w;
        // Gravity 1 puts the popup's bottom on the anchor's top, and gravity 2 puts its top on the
        // anchor's bottom.
        if (yGravity == 0) py += (anchor.getHeight() - h) / 2;
        else if (yGravity == 1) py -= h;
        else if (yGravity == 2) py += anchor.getHeight();
        else if (yGravity == 4) py += anchor.getHeight() - h;
        // NO_GRAVITY makes px and py offsets from the top-left of the window.
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, px, py);
    }

    public void showAt(View anchor, int yGravity, int xGravity) {
        showAtPosition(anchor, yGravity, xGravity, 0, 0);
    }

    /**
     * Here the gravity is a standard Gravity constant, not one of the 0-4 codes used by
     * showAtPosition.
     */
    public void showWithGravity(View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
    }
}
