/*
 * Drives PosterMakerActivity through its menus, panels, dialogs and activity results under
 * Robolectric, then checks the stickers, the canvas and the designs stored in the databases. open
 * resets the static showDraw flag and builds the editor from an intent, optionally naming a
 * template or saved card. Most tests add a text or shape, open a control from the controls row,
 * move a slider, flip a toggle or pick a colour, and assert the sticker's fields. The static
 * EditorView.layoutVariant and PosterMakerActivity.showDraw survive between tests, so the tests
 * that change them set or reset them.
 */
package com.solviren.poster.banner.creator.postermaker.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.activity.ImageDetailActivity;
import com.solviren.poster.banner.creator.postermaker.activity.OptionsActivity;
import com.solviren.poster.banner.creator.postermaker.activity.ThumbnailActivity;
import com.solviren.poster.banner.creator.postermaker.data.AppDatabase;
import com.solviren.poster.banner.creator.postermaker.data.LocalDatabase;
import com.solviren.poster.banner.creator.postermaker.editer.EditorView;
import com.solviren.poster.banner.creator.postermaker.listeners.colorpicker.ColorView;
import com.solviren.poster.banner.creator.postermaker.listeners.commonproject.HorizontalScrollMenuView;
import com.solviren.poster.banner.creator.postermaker.model.CardSaved;
import com.solviren.poster.banner.creator.postermaker.model.template.ItemTopic;
import com.solviren.poster.banner.creator.postermaker.model.template.TextTemplate;
import com.solviren.poster.banner.creator.postermaker.sticker.DrawableSticker;
import com.solviren.poster.banner.creator.postermaker.sticker.Sticker;
import com.solviren.poster.banner.creator.postermaker.sticker.TextSticker;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The editor's jobs, driven through its own menus, panels and dialogs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosterMakerActivityTest {
    /**
     * The editor under test, replaced by each call to open; helpers that take no activity act on
     * it.
     */
    private PosterMakerActivity a;

    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), PosterMakerActivity.class);
    }

    /**
     * showDraw is static and a test below turns it on, so it is cleared before every build to give
     * the main menu its default items.
     */
    private PosterMakerActivity open(Intent intent) {
        PosterMakerActivity.showDraw = false;
        a = Robolectric.buildActivity(PosterMakerActivity.class, intent).setup().get();
        return a;
    }

    /**
     * Runs every message queued on the main looper, so posted work from clicks has finished before
     * the next check.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int menuId, int position) {
        // The scroll menu's first child is the RecyclerView that holds its items.
        click((RecyclerView) ((HorizontalScrollMenuView) a.findViewById(menuId)).getChildAt(0), position);
    }

    /** Clicks a row item that is on screen; the row is laid out wide, as a user scrolls it. */
    private static void click(RecyclerView rv, int position) {
        assertTrue(rv.isShown());
        // A 3000 pixel wide layout gives every item of the row a view holder; without it, items
        // past the screen edge would have none and findViewHolderForAdapterPosition would return
        // null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 3000, rv.getMeasuredHeight());
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Clicks a view that is on screen: ln_result closes a panel, rl_add_1 brings back the main menu. */
    private void tap(int id) {
        View v = a.findViewById(id);
        assertTrue(v.isShown());
        v.performClick();
        idle();
    }

    /**
     * Clicks the toggle at a position in the current panel's switch row; positions are counted
     * from 0.
     */
    private void toggle(int position) {
        a.toggleSwitch.getToggleSwitchesContainer().getChildAt(position).performClick();
    }

    /** Moves the panel's slider as a user would, to min + offset. */
    private void slide(int offset) {
        // The slider is the first child of the R.id.seekBar container.
        SeekBar bar = (SeekBar) ((ViewGroup) a.findViewById(R.id.seekBar)).getChildAt(0);
        // The hidden setProgressInternal is called with fromUser true and animate false, so the
        // listener sees a user change, which setProgress does not report. Tests read results such
        // as offset 270 giving 90 degrees and 200 giving 20 degrees on the transform panel.
        ReflectionHelpers.callInstanceMethod(android.widget.ProgressBar.class, bar, "setProgressInternal",
                ClassParameter.from(int.class, offset), ClassParameter.from(boolean.class, true), ClassParameter.from(boolean.class, false));
    }

    /**
     * Depth-first search returning the first view of the given type under root, root included, or
     * null.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks a button of the latest dialog and lets the main looper run its reaction.
     */
    private static void press(int button) {
        dialog().findViewById(button).performClick();
        idle();
    }

    /** The first view group under root holding exactly n children. */
    private static ViewGroup group(View root, int n) {
        // Views that are not groups have no children to match, so the search stops there.
        if (!(root instanceof ViewGroup)) return null;
        ViewGroup g = (ViewGroup) root;
        if (g.getChildCount() == n) return g;
        for (int i = 0; i < g.getChildCount(); i++) {
            ViewGroup found = group(g.getChildAt(i), n);
            if (found != null) return found;
        }
        return null;
    }

    private TextSticker addText(String text) {
        // Item 1 of the main menu opens the add text dialog; its OK button adds the sticker, which
        // becomes the current one.
        click(R.id.hsmvMain, 1);
        find(dialog().getWindow().getDecorView(), EditText.class).setText(text);
        press(android.R.id.button1);
        return (TextSticker) a.stickerView.getCurrentSticker();
    }

    /** Touches the colour wheel of the open dialog, presses OK and returns the colour picked. */
    private static int wheelPick() {
        com.flask.colorpicker.ColorPickerView wheel = find(dialog().getWindow().getDecorView(), com.flask.colorpicker.ColorPickerView.class);
        // The wheel is given a 200 by 200 layout so the touch at (150, 60) maps to a colour on the
        // wheel.
        wheel.layout(0, 0, 200, 200);
        long t = android.os.SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 150, 60, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 150, 60, 0));
        press(android.R.id.button1);
        // The colour is read after OK, so the caller can compare it with what the dialog applied.
        return wheel.getSelectedColor();
    }

    private Intent nextStarted() {
        return shadowOf(a).getNextStartedActivity();
    }

    private void reply(int request, Intent next, String path) {
        // Mirrors the result the thumbnail picker sends back: the chosen asset path and the picker
        // flag from the intent that was started.
        Intent data = new Intent().putExtra("image_path", path).putExtra("image_picker", next.getBooleanExtra("image_picker", false));
        int count = a.stickerView.getStickerCount();
        a.onActivityResult(request, Activity.RESULT_OK, data);
        // Request 5 adds a sticker, which is not in place at once, so the wait lasts until the
        // sticker count changes. For other requests the condition is true at once and only a final
        // idle runs.
        waitFor(() -> request != 5 || a.stickerView.getStickerCount() != count);
    }

    private static void waitFor(java.util.function.BooleanSupplier done) {
        // At most 100 rounds of idling and a 20 ms sleep, about two seconds; a timeout is not
        // reported here, so the caller's asserts fail instead.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
        idle();
    }

    @Test
    public void templateOpensWithItsTextAndBackgroundAndSavesAsANewDesign() {
        // A saved design with id 5 is stored with background "7", so the test can see whether
        // saving the template with index 5 overwrites it.
        CardSaved other = new CardSaved();
        other.setBackground("7");
        other.setId(5);
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).cardSavedDao().insert(other);
        template(5, "assets://bgs/bg1.png", "Sale");
        // With isLocal false and INDEXImage 5, the editor loads template 5 from the topic database
        // rather than saved card 5.
        open(intent().putExtra("INDEXImage", 5).putExtra("isLocal", false).putExtra("ID_Parent", 0));
        assertEquals("Sale", ((TextSticker) a.stickerView.getStickers().get(0)).getText());
        // The card image loads after the activity is built, so the test waits for the first card's
        // drawable.
        waitFor(() -> a.editorView.getCollageView().cards.get(0).getDrawable() != null);
        assertNotNull(a.editorView.getCollageView().cards.get(0).getDrawable());
        a.saveAndShowResult("/x.jpg");
        CardSaved saved = AppDatabase.getInstance(a).cardSavedDao().getById(5);
        // Saved card 5 still holds "7": saving a template creates a new design instead of writing
        // over the saved card with the same id.
        assertEquals("7", saved.getBackground());
        boolean found = false;
        // The new design is found among all saved cards by its image link, the template's
        // background link and its single text.
        for (CardSaved c : AppDatabase.getInstance(a).cardSavedDao().getAll())
            found |= "/x.jpg".equals(c.getLinkImage()) && "http://127.0.0.1:1/bg.png".equals(c.getBackground()) && c.getTextStickers().size() == 1;
        assertTrue(found);
    }

    private static void template(int id, String card, String text) {
        // Builds template id in parent 0 with one text from JSON, then stores it in the
        // LocalDatabase item topic table that open reads templates from.
        ItemTopic topic = new ItemTopic();
        topic.setId(id);
        topic.setIdParent(0);
        topic.setLinkBackground("http://127.0.0.1:1/bg.png");
        topic.setLinkBackgroundCard(card);
        topic.setTexts(new ArrayList<>(Arrays.asList(new Gson().fromJson("{\"text\":\"" + text + "\",\"font\":\"fonts/Simple/f1.ttf\",\"color\":-65536,"
                + "\"rectangleDrawable\":{\"width\":100,\"height\":40},\"alignment1\":\"ALIGN_CENTER\",\"lineSpacingMultiplier\":1.0}", TextTemplate.class))));
        LocalDatabase.getInstance(RuntimeEnvironment.getApplication()).itemTopicDao().insert(topic);
    }

    @Test
    public void textMenuOnAnEmptyText() {
        // Empty text and an empty card link, to check that the text panels still work on such a
        // sticker.
        template(6, "", "");
        open(intent().putExtra("INDEXImage", 6).putExtra("isLocal", false).putExtra("ID_Parent", 0));
        TextSticker t = (TextSticker) a.stickerView.getStickers().get(0);
        // The sticker is made the handled one by hand, because the controls act on the handled
        // sticker.
        a.stickerView.setHandlingSticker(t);
        // Controls 7, 9, 1 and 10 are shadow, blur, font and transform; ln_result closes each
        // panel before the next opens.
        click(R.id.controlsHSMV, 7);
        toggle(1);
        tap(R.id.ln_result);
        click(R.id.controlsHSMV, 9);
        toggle(4);
        tap(R.id.ln_result);
        click(R.id.controlsHSMV, 1);
        click(((com.solviren.poster.banner.creator.postermaker.listeners.fintviewpicker.FontPickerView) a.findViewById(R.id.fontPickerView)).fontRecyclerView, 0);
        tap(R.id.ln_result);
        click(R.id.controlsHSMV, 10);
        // Transform offset 200 gives a rotation of 20 degrees.
        slide(200);
        assertEquals(5f, t.getShadowLayer().getRadius(), 0);
        assertEquals(BlurMaskFilter.Blur.INNER, t.getBlurMask());
        assertEquals("fonts/Simple/f1.ttf", t.font);
        assertEquals(20f, t.getRotation(), 0.5);
    }

    @Test
    public void photoBackgroundIsShownAndStored() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        String uri = android.net.Uri.fromFile(png).toString();
        open(intent().putExtra("URIBACKGROUND", uri));
        assertNotNull(a.stickerView.getBackground());
        // The URI string is kept unchanged as the design's background.
        assertEquals(uri, a.savedCard.getBackground());
    }

    @Test
    public void canvasColourFromWheelRowPresetsAndCustom() {
        open(intent());
        // Main menu item 0 is the canvas; its control 0 opens the colour wheel dialog at once.
        click(R.id.hsmvMain, 0);
        click(R.id.controlsHSMV, 0);
        assertEquals(wheelPick(), a.stickerView.backgroundColor);
        ColorView row = a.findViewById(R.id.colorView);
        assertTrue(row.isShown());
        // The fourth preset of the colour row sets the canvas, and the design stores the colour as
        // its decimal string.
        row.getChildAt(3).performClick();
        assertEquals(0xFFE53935, a.stickerView.backgroundColor);
        assertEquals("" + 0xFFE53935, a.savedCard.getBackground());
        click(R.id.childControlsHSMV, 1);
        // The preset dialog holds its swatches in a group of seven children; the seventh is
        // clicked.
        group(dialog().getWindow().getDecorView(), 7).getChildAt(6).performClick();
        press(android.R.id.button1);
        assertEquals(0xFF3949AB, a.stickerView.backgroundColor);
        click(R.id.childControlsHSMV, 2);
        // The custom colour dialog's first SeekBar is red: progress 200 is 0xC8, giving 0xFFC80000
        // with green and blue left at 0.
        SeekBar red = find(dialog().getWindow().getDecorView(), SeekBar.class);
        red.setProgress(200);
        press(android.R.id.button1);
        assertEquals(0xFFC80000, a.stickerView.backgroundColor);
    }

    @Test
    public void canvasGradientsOfEachKind() {
        open(intent());
        click(R.id.hsmvMain, 0);
        click(R.id.controlsHSMV, 1);
        // The first gradient of the default kind sets a background tag, and the design stores that
        // same tag as its background.
        click((RecyclerView) a.findViewById(R.id.gradientsView), 0);
        String linear = a.stickerView.backgroundTag;
        assertEquals(linear, a.savedCard.getBackground());
        // Child control 2 switches to another kind of gradient, whose first entry gives a
        // different tag and is drawn as a GradientBackgroundDrawable.
        click(R.id.childControlsHSMV, 2);
        click((RecyclerView) a.findViewById(R.id.gradientsView), 0);
        assertNotEquals(linear, a.stickerView.backgroundTag);
        assertTrue(a.stickerView.getBackground() instanceof app.editor.gradient.GradientBackgroundDrawable);
    }

    @Test
    public void gridTurnsOnAndOff() {
        open(intent());
        click(R.id.hsmvMain, 0);
        // Canvas control 2 is the grid switch: position 1 turns the grid on and position 0 turns
        // it off.
        click(R.id.controlsHSMV, 2);
        toggle(1);
        assertTrue(a.editorView.isGridVisible());
        toggle(0);
        assertTrue(!a.editorView.isGridVisible());
    }

    @Test
    public void backgroundImageFromThePicker() {
        // layoutVariant is static and is set before open so the editor builds with that layout.
        EditorView.layoutVariant = 1;
        open(intent());
        click(R.id.hsmvMain, 0);
        click(R.id.controlsHSMV, 3);
        Intent next = nextStarted();
        assertEquals(ThumbnailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("bgs", next.getStringExtra("folder_name"));
        // Request 3 is the background reply; the chosen asset becomes the design's background.
        reply(3, next, "assets://bgs/bg2.png");
        assertEquals("assets://bgs/bg2.png", a.savedCard.getBackground());
        assertNotNull(a.stickerView.getBackground());
    }

    @Test
    public void addTextInReadableLinesButNotAnEmptyOne() {
        open(intent());
        TextSticker t = addText("SUMMER SALE");
        // A StaticLayout at the sticker's own width and paint shows the text wrapped into two
        // lines.
        assertEquals(2, new android.text.StaticLayout(t.getText(), t.getTextPaint(), t.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1, 0, true).getLineCount());
        tap(R.id.rl_add_1);
        // A text of spaces is not added, so the count stays at the one sticker from before.
        addText("  ");
        assertEquals(1, a.stickerView.getStickerCount());
    }

    /**
     * Main menu items 2 and 3 open the thumbnail picker on the logos and Shapes folders; rl_add_1
     * brings the main menu back between them.
     */
    @Test
    public void addLogoAndShapeFromAssets() {
        open(intent());
        click(R.id.hsmvMain, 2);
        Intent logo = nextStarted();
        assertEquals("logos", logo.getStringExtra("folder_name"));
        reply(5, logo, "assets://logos/logo1.png");
        tap(R.id.rl_add_1);
        click(R.id.hsmvMain, 3);
        Intent shape = nextStarted();
        assertEquals("Shapes", shape.getStringExtra("folder_name"));
        reply(5, shape, "assets://Shapes/circle.png");
        assertEquals("assets://Shapes/circle.png", ((DrawableSticker) a.stickerView.getStickers().get(1)).imagePath);
    }

    @Test
    public void arrowsNudgeTheSticker() {
        open(intent());
        Sticker s = addText("Move");
        // Matrix values 2 and 5 are the x and y translation, so each arrow press moves the sticker
        // 5 pixels.
        float x = s.getMatrixValue(s.getMatrixValues(), 2), y = s.getMatrixValue(s.getMatrixValues(), 5);
        a.onMove(a.findViewById(R.id.right));
        a.onMove(a.findViewById(R.id.down));
        assertEquals(x + 5, s.getMatrixValue(s.getMatrixValues(), 2), 0.01);
        assertEquals(y + 5, s.getMatrixValue(s.getMatrixValues(), 5), 0.01);
    }

    @Test
    public void editText() {
        open(intent());
        TextSticker t = addText("Old");
        // Text control 0 reopens the text dialog; OK replaces the current text instead of adding a
        // second sticker.
        click(R.id.controlsHSMV, 0);
        find(dialog().getWindow().getDecorView(), EditText.class).setText("New");
        press(android.R.id.button1);
        assertEquals("New", t.getText());
        assertEquals(1, a.stickerView.getStickerCount());
    }

    @Test
    public void fontFromEachFolder() {
        open(intent());
        TextSticker t = addText("Font");
        click(R.id.controlsHSMV, 1);
        // Child controls pick the font folder: item 1 lists Stylish and item 4 lists Urdu, and the
        // first font of each is clicked.
        click(R.id.childControlsHSMV, 1);
        click(((com.solviren.poster.banner.creator.postermaker.listeners.fintviewpicker.FontPickerView) a.findViewById(R.id.fontPickerView)).fontRecyclerView, 0);
        assertEquals("fonts/Stylish/f2.ttf", t.font);
        click(R.id.childControlsHSMV, 4);
        click(((com.solviren.poster.banner.creator.postermaker.listeners.fintviewpicker.FontPickerView) a.findViewById(R.id.fontPickerView)).fontRecyclerView, 0);
        assertEquals("fonts/Urdu/f1.ttf", t.font);
    }

    @Test
    public void textColourFromPresetsLeavesTheCanvasAlone() {
        open(intent());
        TextSticker t = addText("Colour");
        click(R.id.controlsHSMV, 2);
        // The colour control opens a dialog at once; its negative button closes it so the presets
        // under child 1 can be used.
        press(android.R.id.button2);
        click(R.id.childControlsHSMV, 1);
        group(dialog().getWindow().getDecorView(), 7).getChildAt(3).performClick();
        press(android.R.id.button1);
        assertEquals(0xFFE53935, t.getColor());
        // The canvas background colour stays 0: a text colour must not reach the canvas.
        assertEquals(0, a.stickerView.backgroundColor);
    }

    @Test
    public void textBackgroundBoxColourAndSliders() {
        open(intent());
        TextSticker t = addText("Box");
        click(R.id.controlsHSMV, 3);
        click(R.id.childControlsHSMV, 0);
        assertEquals(wheelPick(), t.backgroundColor);
        click(R.id.childControlsHSMV, 1);
        // Box width offset 100 gives a width of 130, radius offset 12 a radius of 12 and stroke
        // offset 3 a stroke of 3.
        slide(100);
        assertEquals(130, t.getRectangleDrawable().getWidth());
        click(R.id.childControlsHSMV, 3);
        slide(12);
        assertEquals(12, t.getRectangleDrawable().getRadius());
        click(R.id.childControlsHSMV, 4);
        slide(3);
        assertEquals(3, t.getRectangleDrawable().getStrokeWidth());
    }

    @Test
    public void outlineOnWidthAndColour() {
        open(intent());
        TextSticker t = addText("Outline");
        click(R.id.controlsHSMV, 4);
        toggle(1);
        // Turning the outline on gives a width of 5 before its slider is touched.
        assertEquals(5f, t.getStrokeWidth(), 0);
        click(R.id.childControlsHSMV, 1);
        slide(8);
        assertEquals(8f, t.getStrokeWidth(), 0);
        click(R.id.childControlsHSMV, 2);
        assertEquals(wheelPick(), t.strokeColor);
    }

    @Test
    public void letterAndLineSpacing() {
        open(intent());
        TextSticker t = addText("Spacing");
        click(R.id.controlsHSMV, 5);
        slide(20);
        // Letter spacing is the offset divided by 100, so 20 gives 0.2; line spacing takes the
        // offset as it is.
        assertEquals(0.2f, t.getLetterSpacingExtra(), 0.001);
        click(R.id.childControlsHSMV, 1);
        slide(6);
        assertEquals(6f, t.getLineSpacingExtra(), 0.001);
    }

    @Test
    public void alignment() {
        open(intent());
        TextSticker t = addText("Align");
        click(R.id.controlsHSMV, 6);
        // Alignment toggle 2 is ALIGN_OPPOSITE.
        toggle(2);
        assertEquals(Layout.Alignment.ALIGN_OPPOSITE, t.getAlignment());
    }

    @Test
    public void shadowSwitchAndSlidersReachTheirOwnValues() {
        open(intent());
        TextSticker t = addText("Shadow");
        click(R.id.controlsHSMV, 7);
        // Shadow on gives radius 5; offsets 12, 25 and 10 then give radius 12, dx 5 and dy -10, so
        // the dx and dy sliders read offset minus 20.
        toggle(1);
        assertEquals(5f, t.getShadowLayer().getRadius(), 0);
        click(R.id.childControlsHSMV, 1);
        slide(12);
        click(R.id.childControlsHSMV, 2);
        slide(25);
        click(R.id.childControlsHSMV, 3);
        slide(10);
        assertEquals(12f, t.getShadowLayer().getRadius(), 0);
        assertEquals(5f, t.getShadowLayer().getDx(), 0);
        assertEquals(-10f, t.getShadowLayer().getDy(), 0);
    }

    @Test
    public void textGradientFill() {
        open(intent());
        TextSticker t = addText("Gradient");
        click(R.id.controlsHSMV, 8);
        click((RecyclerView) a.findViewById(R.id.gradientsView), 0);
        assertNotNull(t.backgroundTag);
        // The gradient reaches the text as a shader on its paint, and the canvas colour stays 0.
        assertNotNull(t.getTextPaint().getShader());
        assertEquals(0, a.stickerView.backgroundColor);
    }

    @Test
    public void blurStyleShowsWhereItWasLeft() {
        open(intent());
        TextSticker t = addText("Blur");
        click(R.id.controlsHSMV, 9);
        toggle(2);
        assertEquals(BlurMaskFilter.Blur.SOLID, t.getBlurMask());
        click(R.id.childControlsHSMV, 1);
        // Blur radius offset 9 gives radius 10, one above the offset.
        slide(9);
        assertEquals(10, t.getBlurMaskRadius());
        click(R.id.childControlsHSMV, 0);
        // Going back to the style control shows the toggle where it was left, position 2, rather
        // than a default.
        assertEquals(2, a.toggleSwitch.getCheckedTogglePosition());
    }

    @Test
    public void transformRotatesAndScales() {
        open(intent());
        TextSticker t = addText("Turn");
        click(R.id.controlsHSMV, 10);
        // Rotation offset 270 gives 90 degrees, and scale offset 20 gives a scale of 2.
        slide(270);
        assertEquals(90f, t.getRotation(), 0.5);
        click(R.id.childControlsHSMV, 3);
        slide(20);
        assertEquals(2f, t.getScale(), 0.01);
    }

    @Test
    public void shapeColourTargetsGradientAndTransform() {
        open(intent());
        click(R.id.hsmvMain, 3);
        reply(5, nextStarted(), "assets://Shapes/square.png");
        DrawableSticker d = (DrawableSticker) a.stickerView.getCurrentSticker();
        click(R.id.controlsHSMV, 0);
        // A new shape's tint is -1 before any colour is picked.
        assertEquals(-1, d.tintColor);
        assertEquals(wheelPick(), d.tintColor);
        click(R.id.childControlsHSMV, 2);
        assertEquals(wheelPick(), d.outlineColor);
        tap(R.id.ln_result);
        click(R.id.controlsHSMV, 1);
        click((RecyclerView) a.findViewById(R.id.gradientsView), 0);
        assertNotNull(d.backgroundTag);
        tap(R.id.ln_result);
        click(R.id.controlsHSMV, 2);
        // The shape's rotation slider runs from the same base: offset 90 gives -90 degrees.
        slide(90);
        assertEquals(-90f, d.getRotation(), 0.5);
    }

    @Test
    public void optionsReplyTurnsOnGridAndDrawMenu() {
        open(intent());
        click(R.id.hsmvMain, 4);
        Intent next = nextStarted();
        assertEquals(OptionsActivity.class.getName(), next.getComponent().getClassName());
        // Request 1011 is the options reply: EXTRA_DATA shows the grid, and EXTRA_DATA_DRAW adds a
        // draw item, making six in the main menu.
        a.onActivityResult(1011, Activity.RESULT_OK, new Intent().putExtra("EXTRA_DATA", true).putExtra("EXTRA_DATA_DRAW", true));
        assertTrue(a.editorView.isGridVisible());
        assertEquals(6, ((RecyclerView) ((HorizontalScrollMenuView) a.findViewById(R.id.hsmvMain)).getChildAt(0)).getAdapter().getItemCount());
        // showDraw is static and this test turned it on, so it is cleared here as well as in open.
        PosterMakerActivity.showDraw = false;
    }

    @Test
    public void undoClearsANewPosterAndASaveAfterHoldsNoBackground() {
        open(intent());
        click(R.id.hsmvMain, 0);
        click(R.id.controlsHSMV, 1);
        click((RecyclerView) a.findViewById(R.id.gradientsView), 0);
        // Undo on a new poster whose only change is a gradient removes all stickers and shows the
        // Empty toast.
        a.undo(null);
        assertEquals(0, a.stickerView.getStickerCount());
        assertEquals(a.getString(R.string.Empty), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        a.saveAndShowResult("/reset.jpg");
        CardSaved stored = null;
        for (CardSaved c : AppDatabase.getInstance(a).cardSavedDao().getAll()) if ("/reset.jpg".equals(c.getLinkImage())) stored = c;
        // The design saved after the undo stores an empty background rather than the undone
        // gradient.
        assertEquals("", stored.getBackground());
    }

    @Test
    public void aCopiedStyledTextSavesAsItsOriginal() {
        open(intent());
        TextSticker t = addText("Copy");
        click(R.id.controlsHSMV, 7);
        toggle(1);
        tap(R.id.ln_result);
        click(R.id.controlsHSMV, 5);
        slide(20);
        // Touching the sticker at its second bounds point opens the editor's popup, whose copy
        // item duplicates it.
        float[] p = a.stickerView.getStickerBounds(t);
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP})
            a.stickerView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, p[2], p[3], 0));
        idle();
        a.editorView.popup.getContentView().findViewById(R.id.copySticker).performClick();
        TextSticker copy = (TextSticker) a.stickerView.getCurrentSticker();
        assertNotEquals(t, copy);
        com.solviren.poster.banner.creator.postermaker.model.TextStickerCard card = t.toStickerCard(), copied = copy.toStickerCard();
        // The copy sits at another position, so the matrices are dropped before both cards are
        // compared as JSON.
        card.setMatrix(null);
        copied.setMatrix(null);
        Gson gson = com.solviren.poster.banner.creator.postermaker.data.ModelJsonConverter.gson();
        assertEquals(gson.toJson(card), gson.toJson(copied));
    }

    @Test
    public void drawItemOpensTheDrawingScreenAndItsDrawingBecomesASticker() throws Exception {
        open(intent());
        // The draw option is turned on first, which puts the draw item at main menu position 4.
        a.onActivityResult(1011, Activity.RESULT_OK, new Intent().putExtra("EXTRA_DATA_DRAW", true));
        click(R.id.hsmvMain, 4);
        Intent draw = nextStarted();
        assertEquals(com.solviren.poster.banner.creator.postermaker.draw.DrawingActivity.class.getName(), draw.getComponent().getClassName());
        File drawn = new File(a.getCacheDir(), "drawing");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(drawn)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Request 2 is the drawing reply: the 40 by 30 image at DrawingPath becomes a sticker 40
        // wide with its own stored file.
        a.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("DrawingPath", drawn.getPath()));
        DrawableSticker sticker = (DrawableSticker) a.stickerView.getCurrentSticker();
        assertEquals(40, sticker.getWidth());
        assertTrue(new File(sticker.imagePath).length() > 0);
    }

    @Test
    public void backClosesTheEditor() {
        open(intent());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "hdpi")
    public void saveWritesTheImageAndTheDesignThatReopensEqual() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The design is saved with layout variant 3 and reopened after setting 1, so the last
        // assert shows the saved variant is restored.
        EditorView.layoutVariant = 3;
        open(intent());
        TextSticker t = addText("Keep");
        click(R.id.controlsHSMV, 2);
        press(android.R.id.button2);
        click(R.id.childControlsHSMV, 1);
        // The fifth preset swatch, which the reopened text must keep as 0xFFD81B60.
        group(dialog().getWindow().getDecorView(), 7).getChildAt(4).performClick();
        press(android.R.id.button1);
        a.stickerView.rotate(t, 30);
        com.solviren.poster.banner.creator.postermaker.sticker.ShadowLayer shadow = new com.solviren.poster.banner.creator.postermaker.sticker.ShadowLayer();
        shadow.setRadius(4);
        t.setShadowLayer(shadow);
        t.setBlurMask(android.graphics.BlurMaskFilter.Blur.NORMAL);
        tap(R.id.rl_add_1);
        click(R.id.hsmvMain, 3);
        reply(5, nextStarted(), "assets://Shapes/circle.png");
        DrawableSticker shape = (DrawableSticker) a.stickerView.getCurrentSticker();
        click(R.id.controlsHSMV, 0);
        int tint = wheelPick();
        // The shape's matrix is taken before saving and compared value by value after reopening.
        float[] s = new float[9];
        shape.getMatrix().getValues(s);
        a.setColors(Color.BLUE, 0);
        a.saveAll(null);
        // saveAll asks first; OK in that dialog writes the image and starts ImageDetailActivity
        // with its path in ImgUrl.
        press(android.R.id.button1);
        Intent next = nextStarted();
        assertEquals(ImageDetailActivity.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra("ImgUrl");
        assertTrue(path, path.contains("Pictures/PosterMaker/") && new File(path).length() > 0);
        CardSaved card = null;
        // The saved design is found among all cards by the image path the detail screen received.
        for (CardSaved c : AppDatabase.getInstance(a).cardSavedDao().getAll()) if (path.equals(c.getLinkImage())) card = c;
        float[] m = new float[9];
        t.getMatrix().getValues(m);
        EditorView.layoutVariant = 1;
        open(intent().putExtra("INDEXImage", card.getId()));
        TextSticker r = (TextSticker) a.stickerView.getStickers().get(0);
        float[] n = new float[9];
        r.getMatrix().getValues(n);
        assertEquals("Keep", r.getText());
        assertEquals(0xFFD81B60, r.getColor());
        assertEquals(Arrays.toString(m), Arrays.toString(n));
        assertEquals(4f, r.getShadowLayer().getRadius(), 0);
        assertEquals(android.graphics.BlurMaskFilter.Blur.NORMAL, r.getBlurMask());
        DrawableSticker d = (DrawableSticker) a.stickerView.getStickers().get(1);
        assertEquals("assets://Shapes/circle.png", d.imagePath);
        assertEquals(shape.getWidth() + "x" + shape.getHeight() + " " + tint, d.getWidth() + "x" + d.getHeight() + " " + d.tintColor);
        d.getMatrix().getValues(n);
        assertEquals(Arrays.toString(s), Arrays.toString(n));
        assertEquals(Color.BLUE, a.stickerView.backgroundColor);
        assertEquals(3, EditorView.layoutVariant);
    }

    @Test
    public void openingTheGridSwitchLeavesTheGridAsItWas() {
        open(intent());
        a.editorView.setGridVisible(true);
        click(R.id.hsmvMain, 0);
        click(R.id.controlsHSMV, 2);
        assertTrue(a.editorView.isGridVisible());
        assertEquals(1, a.toggleSwitch.getCheckedTogglePosition());
    }

    @Test
    public void savedBackgroundsOfEachFormReopen() {
        // One saved design per background form: an asset path, a colour as a decimal string and a
        // radial gradient key, with ids 40 to 42.
        String[] forms = {"assets://bgs/bg1.png", "" + Color.RED, app.editor.gradient.GradientColors.radialGradients().get(0).getKey()};
        Class<?>[] shown = {android.graphics.drawable.BitmapDrawable.class, ColorDrawable.class, app.editor.gradient.GradientBackgroundDrawable.class};
        for (int i = 0; i < forms.length; i++) {
            CardSaved card = new CardSaved();
            card.setId(40 + i);
            card.setBackground(forms[i]);
            card.setTextStickers(new ArrayList<>());
            card.setDrawableStickers(new ArrayList<>());
            AppDatabase.getInstance(RuntimeEnvironment.getApplication()).cardSavedDao().insert(card);
            open(intent().putExtra("INDEXImage", 40 + i));
            // Each form has to come back as its own drawable type: bitmap, colour or gradient.
            assertTrue(forms[i], shown[i].isInstance(a.stickerView.getBackground()));
        }
    }

    // Issue 19: shadow colour and line spacing restored, blur on an older text, saving and fonts
    // where a folder is missing.

    @Test
    public void aTemplateKeepsItsShadowColourAndLineSpacingThroughASave() {
        // The template's JSON sets a shadow colour, a background colour and a 1.5 line spacing
        // multiplier; the shadow colour must load as Color.BLUE and the extra line spacing stays
        // 0.
        ItemTopic topic = new ItemTopic();
        topic.setId(8);
        topic.setLinkBackgroundCard("");
        topic.setTexts(new ArrayList<>(Arrays.asList(new Gson().fromJson("{\"text\":\"Glow\",\"font\":\"fonts/Simple/f1.ttf\",\"alignment1\":\"ALIGN_CENTER\",\"textShadowColor\":-16776961,"
                + "\"backgroundColor\":-256,\"rectangleDrawable\":{\"width\":100,\"height\":40},\"lineSpacingMultiplier\":1.5}", TextTemplate.class))));
        LocalDatabase.getInstance(RuntimeEnvironment.getApplication()).itemTopicDao().insert(topic);
        open(intent().putExtra("INDEXImage", 8).putExtra("isLocal", false).putExtra("ID_Parent", 0));
        TextSticker t = (TextSticker) a.stickerView.getStickers().get(0);
        assertEquals(Color.BLUE, t.textShadowColor);
        assertEquals(0f, t.getLineSpacingExtra(), 0);
        a.saveAndShowResult("/glow.jpg");
        CardSaved card = null;
        for (CardSaved c : AppDatabase.getInstance(a).cardSavedDao().getAll()) if ("/glow.jpg".equals(c.getLinkImage())) card = c;
        // The reopened design is the one just saved, so the shadow colour has to pass through the
        // saved card as well.
        open(intent().putExtra("INDEXImage", card.getId()));
        assertEquals(Color.BLUE, ((TextSticker) a.stickerView.getStickers().get(0)).textShadowColor);
    }

    @Test
    public void aBlurStyleOnATextSavedWithoutABlurRadius() {
        open(intent());
        com.solviren.poster.banner.creator.postermaker.model.TextStickerCard text = addText("Old").toStickerCard();
        // The card is stored with a blur radius of 0, and turning blur on afterwards must still
        // save and reload the NORMAL style.
        text.setBlurMaskRadius(0);
        CardSaved card = new CardSaved();
        card.setId(50);
        card.setTextStickers(new ArrayList<>(Arrays.asList(text)));
        card.setDrawableStickers(new ArrayList<>());
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).cardSavedDao().insert(card);
        open(intent().putExtra("INDEXImage", 50));
        TextSticker t = (TextSticker) a.stickerView.getStickers().get(0);
        a.stickerView.setHandlingSticker(t);
        click(R.id.controlsHSMV, 9);
        toggle(1);
        assertEquals(BlurMaskFilter.Blur.NORMAL, t.getBlurMask());
        a.saveAndShowResult("/blur.jpg");
        for (CardSaved c : AppDatabase.getInstance(a).cardSavedDao().getAll()) if ("/blur.jpg".equals(c.getLinkImage())) card = c;
        open(intent().putExtra("INDEXImage", card.getId()));
        assertEquals(BlurMaskFilter.Blur.NORMAL, ((TextSticker) a.stickerView.getStickers().get(0)).getBlurMask());
    }

    @Test
    public void saveWhenThePicturesFolderCannotBeMadeWritesToTheAppsFiles() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The app's pictures folder cannot be made: its name links into a plain file.
        File plain = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "plain");
        assertTrue(plain.createNewFile());
        // PosterMaker in the pictures folder is a link into a path under a plain file, so the
        // folder can neither be used nor made.
        java.nio.file.Files.createSymbolicLink(new File(plain.getParentFile(), "PosterMaker").toPath(), new File(plain, "x").toPath());
        open(intent());
        addText("Keep");
        a.saveAll(null);
        press(android.R.id.button1);
        String path = nextStarted().getStringExtra("ImgUrl");
        // The image then goes to the app's files directory, and it must exist and not be empty.
        assertTrue(path, path.startsWith(a.getFilesDir().getPath()) && new File(path).length() > 0);
    }

    @Test
    public void aFontPickerOnAFolderWithNoFontsShowsItsError() {
        // A folder with no fonts leaves the picker's list empty and shows its error, the folder
        // name followed by the directory_contains string.
        android.util.AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.fontsDirectory, "fonts/None").build();
        com.solviren.poster.banner.creator.postermaker.listeners.fintviewpicker.FontPickerView picker =
                new com.solviren.poster.banner.creator.postermaker.listeners.fintviewpicker.FontPickerView(RuntimeEnvironment.getApplication(), attrs);
        assertEquals(0, picker.fontRecyclerView.getAdapter().getItemCount());
        assertEquals("fonts/None" + RuntimeEnvironment.getApplication().getString(R.string.directory_contains),
                ((android.widget.TextView) picker.findViewById(R.id.errorTextView)).getText().toString());
    }
}
