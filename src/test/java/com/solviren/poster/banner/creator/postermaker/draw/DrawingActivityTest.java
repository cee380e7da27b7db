/*
 * Exercises DrawingActivity through its launcher and its own controls, checking the pixels of the
 * exported drawing. Each test starts the activity from the intent DrawingLauncher starts on a
 * plain host activity, keeping the request code it used. Strokes are fed as touch events, and
 * colours are set by touching the colour wheel of the picker dialog. The tests then read
 * exportDrawing, the undo, redo and done buttons, toasts and the activity result. Native graphics
 * mode is needed so that strokes really change bitmap pixels.
 */
package com.solviren.poster.banner.creator.postermaker.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalnono.drawingview.DrawingView;
import com.dalnono.drawingview.brush.PenBrush;
import com.flask.colorpicker.ColorPickerView;
import com.solviren.poster.banner.creator.postermaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingActivityTest {
    /**
     * Request code of the launch, and the activity and drawing view built from it, set by
     * openFromLauncher before each test.
     */
    private int requestCode;
    private DrawingActivity activity;
    private DrawingView view;

    @Before
    public void openFromLauncher() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The launcher only builds and starts the intent; start(2) makes 2 the request code seen
        // on the host.
        DrawingLauncher.from(host).withToastEnabled(true).withTitle(R.string.Drawing).withDefaultUtility(5).start(2);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        requestCode = started.requestCode;
        // Building from the captured intent makes DrawingActivity read the title, toast and
        // utility options the launcher put in it.
        activity = Robolectric.buildActivity(DrawingActivity.class, started.intent).setup().get();
        view = activity.findViewById(R.id.drawingView);
    }

    @Test
    public void launcherOpensScreenWithPenAndHint() {
        assertEquals(2, requestCode);
        assertEquals(PenBrush.class, view.getBrushSettings().getSelectedBrush().getClass());
        assertEquals("Tool: Pen", text(R.id.currentUtilityText));
        // A freshly opened screen shows the pen at size 25 and the instructions toast.
        assertEquals("Size: 25", text(R.id.currentSizeText));
        assertEquals(activity.getString(R.string.Drawing_instructions), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void freshScreenActionsStartOffAndSmallestCalligraphyDraws() {
        // With nothing drawn, undo and done are off; redo is off too.
        assertButtons(false, false);
        click(R.id.calligraphyRadio);
        ((SeekBar) activity.findViewById(R.id.sizeSeekBar)).setProgress(0);
        stroke(40, 60, 280, 60);
        assertNotEquals(Color.WHITE, view.exportDrawing().getPixel(160, 60));
        assertButtons(true, false);
    }

    @Test
    public void fiveToolsDrawInColoursAndSizesAndEraserCutsStrokes() {
        // Five strokes at y = 40 + 60i for i = 0..4, alternating hue 0 and 240, with sizes 5, 90,
        // 60, 60 and 90 on the seek bar.
        tool(R.id.penRadio, 5, 0);
        stroke(40, 40, 280, 40);
        tool(R.id.penRadio, 90, 240);
        stroke(40, 100, 280, 100);
        tool(R.id.pencilRadio, 60, 0);
        stroke(40, 160, 280, 160);
        tool(R.id.calligraphyRadio, 60, 240);
        stroke(40, 220, 280, 220);
        tool(R.id.airBrushRadio, 90, 0);
        stroke(40, 280, 280, 280);
        tool(R.id.eraserRadio, 90, 240);
        assertEquals("Tool: Eraser", text(R.id.currentUtilityText));
        // The eraser line runs down x = 160 from y 20 to 120, so it crosses only the first two
        // strokes, at y 40 and 100.
        stroke(160, 20, 160, 120);
        Bitmap out = view.exportDrawing();
        float[] hues = {0, 240, 0, 240, 0};
        // Pixels are read at x = 100, clear of the eraser, so every stroke keeps its colour there.
        for (int i = 0; i < 5; i++) assertHue(hues[i], out.getPixel(100, 40 + 60 * i));
        // Twelve pixels below the size 5 stroke the canvas is white, while twelve below the size
        // 90 stroke it is still blue, so the seek bar really sets the width.
        assertEquals(Color.WHITE, out.getPixel(100, 52));
        assertHue(240, out.getPixel(100, 112));
        assertEquals(Color.WHITE, out.getPixel(160, 40));
        assertEquals(Color.WHITE, out.getPixel(160, 100));
    }

    @Test
    public void undoAndRedoStepThroughStrokesWithMatchingButtons() {
        stroke(40, 60, 280, 60);
        // Two strokes give two undo steps; the checks at y 200 and then y 60 show they are undone
        // last first.
        stroke(40, 200, 280, 200);
        assertButtons(true, false);
        click(R.id.action_undo);
        assertEquals(Color.WHITE, view.exportDrawing().getPixel(160, 200));
        assertButtons(true, true);
        click(R.id.action_undo);
        assertEquals(Color.WHITE, view.exportDrawing().getPixel(160, 60));
        assertButtons(false, true);
        click(R.id.action_redo);
        assertNotEquals(Color.WHITE, view.exportDrawing().getPixel(160, 60));
        assertButtons(true, true);
    }

    @Test
    public void clearAsksThenClears() {
        stroke(40, 60, 280, 60);
        click(R.id.clearButton);
        // The first click only opens the confirmation dialog, so the stroke is still there until
        // confirm.
        assertNotEquals(Color.WHITE, view.exportDrawing().getPixel(160, 60));
        confirm();
        assertEquals(Color.WHITE, view.exportDrawing().getPixel(160, 60));
        // After clearing, undo stays on, so the clear itself is a step that can be undone.
        assertButtons(true, false);
    }

    @Test
    public void backgroundColourAndPickedImageShowUnderStrokes() throws Exception {
        // The background is set to hue 120; the stroke drawn after it stays in the default black.
        pickColor(R.id.backgroundColorButton, 120);
        stroke(40, 60, 280, 60);
        assertHue(120, view.exportDrawing().getPixel(160, 200));
        assertEquals(Color.BLACK, view.exportDrawing().getPixel(160, 60));

        // The permission is granted so the image button opens the picker instead of asking for
        // access.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.backgroundImageRadio);
        assertFalse(activity.findViewById(R.id.backgroundColorButton).isEnabled());
        click(R.id.backgroundImageButton);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The picker is started for result with request code 233, and the reply below is delivered
        // against that intent.
        assertEquals(233, picker.requestCode);
        File file = new File(activity.getCacheDir(), "picked.png");
        Bitmap blue = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(file));
        // The reply carries the picked file as a one item SELECTED_PHOTOS list of URIs.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("SELECTED_PHOTOS", uris));
        confirm();
        // After the confirm dialog closes, undo, redo and done are all off.
        assertButtons(false, false);
        stroke(40, 200, 280, 200);
        Bitmap out = view.exportDrawing();
        // The 10 by 10 blue image covers the canvas: blue away from the stroke, black on it.
        assertEquals(Color.BLUE, out.getPixel(160, 100));
        assertEquals(Color.BLACK, out.getPixel(160, 200));
    }

    @Test
    public void doneReturnsTheDrawingFile() throws Exception {
        stroke(40, 60, 280, 60);
        click(R.id.action_done);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap saved;
        // The result intent names a file under DrawingPath, which is decoded to compare it with
        // the view.
        try (FileInputStream in = new FileInputStream(shadowOf(activity).getResultIntent().getStringExtra("DrawingPath"))) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertEquals(view.getWidth(), saved.getWidth());
        // Thresholds on the red channel rather than exact colours allow for small changes in the
        // stored file; the stroke is dark and the untouched canvas light.
        assertTrue(Color.red(saved.getPixel(160, 60)) < 60);
        assertTrue(Color.red(saved.getPixel(160, 200)) > 200);
    }

    @Test
    public void backWithStrokesAsksTwice() {
        stroke(40, 60, 280, 60);
        // With strokes on the canvas the first back press only warns, and the second finishes with
        // RESULT_CANCELED.
        click(R.id.btn_back);
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.Press_again_to_discard_drawing), ShadowToast.getTextOfLatestToast());
        click(R.id.btn_back);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Presses the positive button of the latest dialog, then runs the main looper so work the
     * press posted has happened before the next check.
     */
    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Selects a tool, sets its size on the seek bar and picks its colour, in that order, so size
     * and colour apply to the chosen tool.
     */
    private void tool(int radio, int size, float hue) {
        click(radio);
        ((SeekBar) activity.findViewById(R.id.sizeSeekBar)).setProgress(size);
        pickColor(R.id.strokeColorButton, hue);
    }

    /**
     * The looper is idled so the dialog is shown and laid out before its views are measured. The
     * wheel is touched near its rim at the hue angle, and the lightness bar is touched at its far
     * right. For a 200 pixel wide wheel, r = 100 and hue 0 lands at (199, 100).
     */
    private void pickColor(int button, float hue) {
        click(button);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View wheel = find(dialog.getWindow().getDecorView());
        // The lightness bar is taken as the second child of the wheel's parent.
        View lightness = ((ViewGroup) wheel.getParent()).getChildAt(1);
        float r = wheel.getWidth() / 2f, a = (float) Math.toRadians(hue);
        touch(wheel, MotionEvent.ACTION_DOWN, r + (r - 1) * (float) Math.cos(a), r + (r - 1) * (float) Math.sin(a));
        touch(lightness, MotionEvent.ACTION_DOWN, lightness.getWidth() - 1, lightness.getHeight() / 2f);
        touch(lightness, MotionEvent.ACTION_UP, lightness.getWidth() - 1, lightness.getHeight() / 2f);
        confirm();
    }

    /**
     * Depth-first search for the first ColorPickerView under v, or null if there is none.
     */
    private static View find(View v) {
        if (v instanceof ColorPickerView) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static void touch(View target, int action, float x, float y) {
        // Down time and event time are the same, and meta state is 0, which is all the drawing and
        // picker views read here.
        long t = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * A stroke is one down, ten evenly spaced moves and an up; from x 40 to 280 each move advances
     * 24 pixels.
     */
    private void stroke(float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 10; i++) touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        touch(view, MotionEvent.ACTION_UP, x1, y1);
    }

    /**
     * Hue distance is measured around the circle, so 355 against 0 counts as 5. The saturation
     * check rejects white, black and greys, whose hue reads as 0 and would otherwise pass for red.
     */
    private static void assertHue(float hue, int pixel) {
        float[] hsv = new float[3];
        Color.colorToHSV(pixel, hsv);
        float d = Math.abs(hsv[0] - hue);
        assertTrue(Integer.toHexString(pixel), Math.min(d, 360 - d) < 10 && hsv[1] > 0.3f);
    }

    private void assertButtons(boolean undo, boolean redo) {
        int[] ids = {R.id.action_undo, R.id.action_redo, R.id.action_done};
        // Done follows the same state as undo, and each button's tint must match its state: the
        // main colour when on, the sub colour when off.
        boolean[] on = {undo, redo, undo};
        for (int i = 0; i < 3; i++) {
            ImageView button = activity.findViewById(ids[i]);
            assertEquals(on[i], button.isEnabled());
            int color = activity.getColor(on[i] ? R.color.main : R.color.sub);
            assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN), button.getColorFilter());
        }
    }
}
