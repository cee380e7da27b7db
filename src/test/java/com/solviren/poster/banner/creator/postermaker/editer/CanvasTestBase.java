/*
 * Shared Robolectric fixture for the canvas tests. Before each test it inflates activity_edit in a
 * fresh AppCompatActivity, keeps the EditorView and its StickerView in fields, and runs the main
 * looper for a second. Its helpers then act on the views as a user would: touch builds raw
 * multi-pointer MotionEvents, tap sends a down/up pair, addText fills in and confirms the latest
 * AlertDialog, and addDrawable adds a solid-colour bitmap sticker directly. Posted work runs only
 * when idle is called, so tap and addText drain the looper before they return.
 */
package com.solviren.poster.banner.creator.postermaker.editer;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.sticker.DrawableSticker;
import com.solviren.poster.banner.creator.postermaker.sticker.StickerView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The real EditorView inflated from activity_edit in a plain activity. */
abstract class CanvasTestBase {
    AppCompatActivity activity;
    EditorView editor;
    StickerView sv;

    @Before
    public void inflate() {
        // Reset before inflating because the field is static, so a value set by an earlier test
        // would otherwise carry over into this one.
        EditorView.layoutVariant = 0;
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setContentView(R.layout.activity_edit);
        editor = activity.findViewById(R.id.editorView);
        sv = editor.getStickerView();
        // Robolectric's paused main looper runs posted callbacks only when it is advanced, so a
        // second of idling lets layout and startup posts finish before any test touches the views.
        idle(1000);
    }

    static void idle(long ms) {
        // Advances the paused looper's clock by ms and runs everything that is due by then;
        // idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** One event; xy holds x,y per pointer. For pointer down/up the index is the last pointer. */
    static void touch(View v, int action, float... xy) {
        // An odd-length xy drops its last value; pointer ids run 0..n-1 in argument order.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Pointer down and pointer up must carry the acting pointer's index inside the action;
        // with two pointers this ORs 1 << 8 into the action, which marks the second pointer.
        if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP)
            action |= (n - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime, and the remaining arguments give
        // meta state 0 and precision 1; the event is recycled once it has been dispatched.
        MotionEvent e = MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    static void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
        idle(0);
    }

    /** The main menu's Text item: showAddTextDialog() asks for a text in a dialog. */
    void addText(String text) {
        // Calling refreshStickers is expected to show the text dialog, which is then fetched as
        // the most recent AlertDialog Robolectric recorded.
        editor.refreshStickers();
        // The dialog's custom view is cast straight to EditText, so the dialog's view must be the
        // input field itself.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    DrawableSticker addDrawable(int color, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        DrawableSticker sticker = new DrawableSticker(activity, new BitmapDrawable(activity.getResources(), bitmap));
        sv.addSticker(sticker);
        return sticker;
    }

    static PopupWindow latestPopup() {
        // Returns the newest PopupWindow the application shadow recorded, so after several popups
        // open, only the last one can be reached this way.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static View inPopup(int id) {
        return latestPopup().getContentView().findViewById(id);
    }
}
