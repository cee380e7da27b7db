/*
 * Runs a drawing screen built around a DrawingView: onCreate wires a sliding tool panel, the tool
 * radios, a size slider, color pickers and a background image picker, and all of them reach their
 * views through the getCachedView cache. Tool, size and color choices all go into the single
 * BrushSettings object the DrawingView exposes. Undo, redo and done are enabled and tinted from
 * the view's undo and redo stacks after each clear, undo or redo, and forced on after each stroke.
 * Back first collapses an open panel, then asks for a second press before discarding strokes. Done
 * saves the drawing as a JPEG in the cache directory and returns its absolute path as the result.
 */
package com.solviren.poster.banner.creator.postermaker.draw;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ids.ViewIds;

import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.activity.BaseAdActivity;
import com.solviren.poster.banner.creator.postermaker.util.LanguageHelper;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.dalnono.drawingview.BrushView;
import com.dalnono.drawingview.DrawingView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import com.dalnono.drawingview.brushes.BrushSettings;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import droidninja.filepicker.FilePickerBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class DrawingActivity extends BaseAdActivity {
    /**
     * Starts black and is overwritten with each picked stroke color; it only feeds the preview
     * tint, while the picker's starting color comes from BrushSettings.getColor().
     */
    private int brushColor = Color.BLACK;
    /**
     * Set by the first back press that would discard strokes; a delayed post clears it after 2500
     * ms, so a second press discards only inside that window.
     */
    private boolean backPressedOnce;
    /**
     * Lookup cache behind getCachedView, keyed by view id; it holds only views that were found, so
     * a miss is looked up again with findViewById on the next call.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Tints both dialog buttons white once the dialog is shown, since the buttons do not exist
     * before show().
     */
    private static final void styleColorDialogButtons(AlertDialog dialog, DrawingActivity activity, DialogInterface dialogInterface) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.white));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.white));
    }

    /**
     * Runs after the user confirms the background image warning: gives the bitmap to the
     * DrawingView and the round preview, then disables and greys out undo, redo and done and
     * collapses the panel. The buttons stay this way until the next stroke fires
     * enableActionButtons.
     */
    private static final void applyBackgroundImage(DrawingActivity activity, Bitmap bitmap, DialogInterface dialog, int which) {
        ((DrawingView) activity.getCachedView(ViewIds.drawingView)).setBackgroundImage(bitmap);
        ((CircularImageView) activity.getCachedView(ViewIds.backgroundImagePreview)).setImageBitmap(bitmap);
        ImageView button = activity.findViewById(R.id.action_undo);
        if (button != null) {
            button.setEnabled(false);
        }

        ((ImageView) activity.findViewById(R.id.action_undo)).setColorFilter(activity.getColor(R.color.sub), PorterDuff.Mode.SRC_IN);
        button = activity.findViewById(R.id.action_redo);
        if (button != null) {
            button.setEnabled(false);
        }

        ((ImageView) activity.findViewById(R.id.action_redo)).setColorFilter(activity.getColor(R.color.sub), PorterDuff.Mode.SRC_IN);
        button = activity.findViewById(R.id.action_done);
        if (button != null) {
            button.setEnabled(false);
        }

        button = activity.findViewById(R.id.action_done);
        if (button != null) {
            button.setColorFilter(activity.getColor(R.color.sub), PorterDuff.Mode.SRC_IN);
        }

        ((SlidingUpPanelLayout) activity.getCachedView(ViewIds.slidingPanel)).setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    /**
     * Draw listener of the DrawingView: enables undo and done with the main tint and disables redo
     * with the sub tint, without asking the redo stack.
     */
    private static final void enableActionButtons(DrawingActivity activity) {
        ImageView button = activity.findViewById(R.id.action_undo);
        if (button != null) {
            button.setEnabled(true);
        }

        button = activity.findViewById(R.id.action_undo);
        if (button != null) {
            button.setColorFilter(activity.getColor(R.color.main), PorterDuff.Mode.SRC_IN);
        }

        button = activity.findViewById(R.id.action_redo);
        if (button != null) {
            button.setEnabled(false);
        }

        button = activity.findViewById(R.id.action_redo);
        if (button != null) {
            button.setColorFilter(activity.getColor(R.color.sub), PorterDuff.Mode.SRC_IN);
        }

        button = activity.findViewById(R.id.action_done);
        if (button != null) {
            button.setEnabled(true);
        }

        button = activity.findViewById(R.id.action_done);
        if (button != null) {
            button.setColorFilter(activity.getColor(R.color.main), PorterDuff.Mode.SRC_IN);
        }

    }

    /**
     * Flips the panel between EXPANDED and COLLAPSED; any state other than EXPANDED, such as
     * DRAGGING, expands it.
     */
    private static final void toggleSlidingPanel(DrawingActivity activity, View it) {
        ((SlidingUpPanelLayout) activity.getCachedView(ViewIds.slidingPanel)).setPanelState(((SlidingUpPanelLayout) activity.getCachedView(ViewIds.slidingPanel)).getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ? SlidingUpPanelLayout.PanelState.COLLAPSED : SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    /**
     * Checked handlers for the tool radios share one shape: on check only, pick the type with setSelectedBrush,
     * reapply the slider size and update the label. Unchecking does nothing.
     */
    private static final void onPenChecked(BrushSettings brushSettings, DrawingActivity activity, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            brushSettings.setSelectedBrush(0);
            // The same progress/100 mapping as BrushSizeListener, e.g. progress 40 gives 0.4F, so
            // switching tools keeps the size the slider shows.
            brushSettings.setSelectedBrushSize((float)((SeekBar) activity.getCachedView(ViewIds.sizeSeekBar)).getProgress() / 100)
            ;
            TextView utilityText = (TextView) activity.getCachedView(ViewIds.currentUtilityText);
            String text = activity.getString(R.string.CurrentUtility);
            text = String.format(text, activity.getString(R.string.Pen));
            utilityText.setText(text);
        }

    }

    /**
     * Enables the color preview and its button only while the color radio is checked; unchecking
     * disables both, as setImageControlsEnabled does for the image controls.
     */
    private static final void setColorControlsEnabled(DrawingActivity activity, CompoundButton buttonView, boolean isChecked) {
        ((AppCompatImageView) activity.getCachedView(ViewIds.backgroundColorPreview)).setEnabled(isChecked);
        ((Button) activity.getCachedView(ViewIds.backgroundColorButton)).setEnabled(isChecked);
    }

    private static final void setImageControlsEnabled(DrawingActivity activity, CompoundButton buttonView, boolean isChecked) {
        ((CircularImageView) activity.getCachedView(ViewIds.backgroundImagePreview)).setEnabled(isChecked);
        ((Button) activity.getCachedView(ViewIds.backgroundImageButton)).setEnabled(isChecked);
    }

    /**
     * Returns null when decoding fails or any exception is thrown while opening or reading;
     * try-with-resources closes the stream in either case.
     */
    private final Bitmap loadBitmap(Uri uri) {
        Bitmap bitmap = null;

        try (InputStream in = this.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception ignored) {
        }

        return bitmap;
    }

    /**
     * Limits the picker to one image and no videos, which is why onActivityResult reads only the
     * first returned Uri.
     */
    private final void openImagePicker() {
        FilePickerBuilder picker = FilePickerBuilder.getInstance();
        picker.setMaxCount(1);
        picker.enableImagePicker(true);
        picker.enableVideoPicker(false);
        picker.pickPhoto(this);
    }

    /**
     * Clears the canvas through clear(), then refreshes the action buttons so they match the canvas
     * state.
     */
    private final void clearDrawing() {
        ((DrawingView) this.getCachedView(ViewIds.drawingView)).clear()
        ;
        this.updateUndoRedoState();
        ((SlidingUpPanelLayout) this.getCachedView(ViewIds.slidingPanel)).setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    private final void handleBackPress() {
        // When isUndoStackEmpty() reports true there is nothing to lose, so the screen closes without asking.
        if (((DrawingView) this.getCachedView(ViewIds.drawingView)).isUndoStackEmpty()) {
            this.finish();
        } else if (!this.backPressedOnce) {
            this.backPressedOnce = true;
            Toast.makeText(this, R.string.Press_again_to_discard_drawing, Toast.LENGTH_SHORT).show();
            (new Handler()).postDelayed(() -> resetBackPressed(this), 2500);
        } else {
            // Clearing the flag before onBackPressed means any later arrival here starts a fresh
            // two-press cycle.
            this.backPressedOnce = false;
            this.onBackPressed();
        }

    }

    /**
     * Opens a color wheel seeded with the canvas's current background color; OK tints the color
     * preview, sets the DrawingView background and collapses the panel, while cancel changes
     * nothing.
     */
    private static final void showBackgroundColorDialog(DrawingActivity activity, View it) {
        ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(activity);
        builder.setTitle(R.string.Choose_color);
        builder.initialColor(((DrawingView) activity.getCachedView(ViewIds.drawingView)).getDrawingBackground());
        builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
        builder.setPositiveButton(R.string.OK, new ColorPickerClickListener() {
            @Override
            public void onClick(DialogInterface di, int selectedColor, Integer[] allColors) {
                ((AppCompatImageView) activity.getCachedView(ViewIds.backgroundColorPreview)).setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
                ((DrawingView) activity.getCachedView(ViewIds.drawingView)).setDrawingBackground(selectedColor);
                ((SlidingUpPanelLayout) activity.getCachedView(ViewIds.slidingPanel)).setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });
        builder.setNegativeButton(R.string.cancel, (di, which) -> onDialogDismissed(di, which));
        AlertDialog dialog = builder.build();
        // The dialog buttons exist only once the dialog is shown, so styling waits for the show
        // listener.
        dialog.setOnShowListener((di) -> styleDialogButtons(dialog, activity, di));
        dialog.show();
    }

    /**
     * Cancel handler with no body, so the background stays as it was.
     */
    private static final void onDialogDismissed(DialogInterface d, int which)
    {
    }

    /**
     * Same white tint as styleColorDialogButtons, applied to the background color dialog.
     */
    private static final void styleDialogButtons(AlertDialog dialog, DrawingActivity activity, DialogInterface di)
    {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.white));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.white));
    }

    private static final void resetBackPressed(DrawingActivity activity) {
        activity.backPressedOnce = false;
    }

    /**
     * Request code 1 here is the code onRequestPermissionsResult checks before it opens the
     * picker.
     */
    private static final void onPickImageClicked(DrawingActivity activity, View it) {
        // Without the permission the picker opens later
        // from onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            activity.openImagePicker();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
        }

    }

    private static final void onClearClicked(DrawingActivity activity, View it) {
        // Always passes true, so the clear button always goes through the confirmation dialog.
        activity.confirmClear(true);
    }

    /**
     * Seeds the wheel with the brush's current color; OK goes to onStrokeColorPicked and cancel
     * leaves the brush unchanged.
     */
    private static final void showStrokeColorDialog(DrawingActivity activity, BrushSettings brushSettings, View it) {
        ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(activity);
        builder.setTitle(R.string.Choose_color);
        builder.initialColor(brushSettings.getColor());
        builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
        builder.setPositiveButton(R.string.OK, (di, selectedColor, allColors) -> onStrokeColorPicked(activity, brushSettings, di, selectedColor, allColors));
        builder.setNegativeButton(R.string.cancel, (di, which) -> onColorDialogCancel(di, which));

        AlertDialog dialog = builder.build();

        dialog.setOnShowListener((di) -> styleColorDialogButtons(dialog, activity, di));
        dialog.show();
    }

    /**
     * Applies the picked color to the stored color, both previews and the brush.
     */
    private static final void onStrokeColorPicked(DrawingActivity activity, BrushSettings brushSettings,
                                                  DialogInterface di, int selectedColor, Integer[] allColors)
    {
        activity.brushColor = selectedColor;
        ((AppCompatImageView) activity.getCachedView(ViewIds.strokeColorPreview))
                .setColorFilter(activity.brushColor, PorterDuff.Mode.SRC_IN);
        ((AppCompatImageView) activity.getCachedView(ViewIds.strokeColorIcon))
                .setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
        brushSettings.setColor(selectedColor);
    }

    private static final void onColorDialogCancel(DialogInterface d, int which)
    {
    }

    /**
     * Same steps as onPenChecked, with brush index 1 and the Pencil label.
     */
    private static final void onPencilChecked(BrushSettings brushSettings, DrawingActivity activity, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            brushSettings.setSelectedBrush(1);
            brushSettings.setSelectedBrushSize((float)((SeekBar) activity.getCachedView(ViewIds.sizeSeekBar)).getProgress() / 100)
            ;
            TextView utilityText = (TextView) activity.getCachedView(ViewIds.currentUtilityText);
            String text = activity.getString(R.string.CurrentUtility);
            text = String.format(text, activity.getString(R.string.Pencil));
            utilityText.setText(text);
        }

    }

    /**
     * Positive-button handler of confirmClear's dialog; clearDrawing clears the canvas, refreshes
     * the buttons and collapses the panel.
     */
    private static final void clearDrawingConfirmed(DrawingActivity activity, DialogInterface dialog, int which) {
        activity.clearDrawing();
    }

    /**
     * Same steps as onPenChecked, with brush index 4 and the eraser label.
     */
    private static final void onEraserChecked(BrushSettings brushSettings, DrawingActivity activity, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            brushSettings.setSelectedBrush(4);
            brushSettings.setSelectedBrushSize((float)((SeekBar) activity.getCachedView(ViewIds.sizeSeekBar)).getProgress() / 100)
            ;
            TextView utilityText = (TextView) activity.getCachedView(ViewIds.currentUtilityText);
            String text = activity.getString(R.string.CurrentUtility);
            text = String.format(text, activity.getString(R.string.eraser));
            utilityText.setText(text);
        }

    }

    /**
     * Same steps as onPenChecked, with brush index 3 and the air brush label.
     */
    private static final void onAirBrushChecked(BrushSettings brushSettings, DrawingActivity activity, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            brushSettings.setSelectedBrush(3);
            brushSettings.setSelectedBrushSize((float)((SeekBar) activity.getCachedView(ViewIds.sizeSeekBar)).getProgress() / 100)
            ;
            TextView utilityText = (TextView) activity.getCachedView(ViewIds.currentUtilityText);
            String text = activity.getString(R.string.CurrentUtility);
            text = String.format(text, activity.getString(R.string.air_brush));
            utilityText.setText(text);
        }

    }

    /**
     * Same steps as onPenChecked, with brush index 2 and the calligraphy label.
     */
    private static final void onCalligraphyChecked(BrushSettings brushSettings, DrawingActivity activity, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            brushSettings.setSelectedBrush(2);
            brushSettings.setSelectedBrushSize((float)((SeekBar) activity.getCachedView(ViewIds.sizeSeekBar)).getProgress() / 100)
            ;
            TextView utilityText = (TextView) activity.getCachedView(ViewIds.currentUtilityText);
            String text = activity.getString(R.string.CurrentUtility);
            text = String.format(text, activity.getString(R.string.calligraphy));
            utilityText.setText(text);
        }

    }

    /**
     * Enables and tints undo, redo and done from the canvas state; isUndoStackEmpty() drives undo and
     * done, and isRedoStackEmpty() drives redo.
     */
    private final void updateUndoRedoState() {
        // The buttons are looked up with findViewById rather than the cache, and each step is
        // skipped when the layout lacks that id.
        ImageView button = this.findViewById(R.id.action_undo);
        if (button != null) {
            button.setEnabled(!((DrawingView) this.getCachedView(ViewIds.drawingView)).isUndoStackEmpty());
        }

        if (button != null) {
            button.setColorFilter(((DrawingView) this.getCachedView(ViewIds.drawingView)).isUndoStackEmpty() ? this.getColor(R.color.sub) : this.getColor(R.color.main), PorterDuff.Mode.SRC_IN);
        }

        button = this.findViewById(R.id.action_redo);
        if (button != null) {
            button.setEnabled(!((DrawingView) this.getCachedView(ViewIds.drawingView)).isRedoStackEmpty());
        }

        if (button != null) {
            button.setColorFilter(((DrawingView) this.getCachedView(ViewIds.drawingView)).isRedoStackEmpty() ? this.getColor(R.color.sub) : this.getColor(R.color.main), PorterDuff.Mode.SRC_IN);
        }

        button = this.findViewById(R.id.action_done);
        if (button != null) {
            button.setEnabled(!((DrawingView) this.getCachedView(ViewIds.drawingView)).isUndoStackEmpty());
        }

        if (button != null) {
            button.setColorFilter(((DrawingView) this.getCachedView(ViewIds.drawingView)).isUndoStackEmpty() ? this.getColor(R.color.sub) : this.getColor(R.color.main), PorterDuff.Mode.SRC_IN);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data is ignored.
        if (requestCode == 233 && resultCode == RESULT_OK && data != null) {
            // Only the first Uri is used, which matches the picker's maximum of one.
            ArrayList<Uri> paths = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
            Bitmap bitmap = this.loadBitmap(paths.get(0));
            // A null bitmap from loadBitmap, whether from a failed open or a failed decode, ends
            // in the error toast and leaves the canvas unchanged.
            if (bitmap != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.Drawing);
                builder.setMessage(R.string.Warning_background_image);
                builder.setNegativeButton(R.string.cancel, null);
                // Replacing the background waits for confirmation; cancel has no listener, so the
                // current background stays.
                builder.setPositiveButton(R.string.Yes, (dialog, which) -> applyBackgroundImage(this, bitmap, dialog, which));
                builder.show();
            } else {
                Toast.makeText(this, R.string.Error_loading_image, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Returns null when the id is not in the layout; callers cast the result directly, so a
     * missing view fails at its first use.
     */
    public View getCachedView(int id) {
        View cached = this.viewCache.get(id);
        if (cached == null) {
            cached = this.findViewById(id);
            if (cached != null) {
                this.viewCache.put(id, cached);
            }
        }

        return cached;
    }

    /**
     * With showWarning false the canvas clears at once with no dialog; with true, clearing waits
     * for the Yes button.
     */
    public final void confirmClear(boolean showWarning) {
        if (showWarning) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.Drawing);
            builder.setMessage(R.string.WarningClear);
            builder.setNegativeButton(R.string.cancel, null);
            builder.setPositiveButton(R.string.Yes, (dialog, which) -> clearDrawingConfirmed(this, dialog, which));
            builder.show();
        } else {
            this.clearDrawing();
        }

    }

    /**
     * Shared click handler for the toolbar ids; undo and redo fall through to updateUndoRedoState,
     * while done, back and unknown ids return before it.
     */
    public final void onClickFunDraw(View item) {
        Intent intent;
        switch (item.getId()) {
            case R.id.action_done:
                Bitmap b = ((DrawingView) this.getCachedView(ViewIds.drawingView)).exportDrawing();
                // The fixed file name means each export replaces the previous one in the cache
                // directory.
                File f = new File(this.getCacheDir(), "drawing");
                if (f.exists()) {
                    f.delete();
                }

                try (FileOutputStream stream = new FileOutputStream(f)) {
                    // A false return from compress is turned into an IOException, so it takes the
                    // same error-toast path as a failed write.
                    if (!b.compress(Bitmap.CompressFormat.JPEG, 85, stream)) {
                        throw new IOException();
                    }
                    stream.flush();
                } catch (Exception e) {
                    // A failed write keeps the screen open with its drawing, and returns no path.
                    Toast.makeText(this, R.string.Error_saving_drawing, Toast.LENGTH_SHORT).show();
                    return;
                }

                intent = new Intent();
                // The caller gets RESULT_OK and the file's absolute path under the DrawingPath
                // extra.
                intent.putExtra("DrawingPath", f.getAbsolutePath());
                this.setResult(RESULT_OK, intent);
                this.finish();
                return;
            case R.id.action_redo:
                ((DrawingView) this.getCachedView(ViewIds.drawingView)).redo();
                break;
            case R.id.action_undo:
                ((DrawingView) this.getCachedView(ViewIds.drawingView)).undo();
                break;
            case R.id.btn_back:
                this.handleBackPress();
                return;
            default:
                return;
        }

        this.updateUndoRedoState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageHelper.applySavedLanguage(this);
        this.setContentView(R.layout.activity_drawing);

        this.loadBannerAd();

        ((SlidingUpPanelLayout) this.getCachedView(ViewIds.slidingPanel)).addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                ((AppCompatImageView) DrawingActivity.this.getCachedView(ViewIds.panelToggleArrow)).setRotation(slideOffset * 180.0F);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
            }
        });
        ((DrawingView) this.getCachedView(ViewIds.drawingView)).setUndoAndRedoEnable(true);
        ((DrawingView) this.getCachedView(ViewIds.drawingView)).getBrushSettings().setSelectedBrushSize(0.25F);
        ((DrawingView) this.getCachedView(ViewIds.drawingView)).setOnDrawListener(() -> enableActionButtons(this));
        ((DrawingView) this.getCachedView(ViewIds.drawingView)).clear();
        // Runs after clear so that the buttons start from the state of the emptied canvas.
        this.updateUndoRedoState();
        TextView textView = (TextView) this.getCachedView(ViewIds.currentUtilityText);
        String format = this.getString(R.string.CurrentUtility);
        String text = String.format(format, this.getString(R.string.Pen));
        textView.setText(text);
        textView = (TextView)this.getCachedView(ViewIds.currentSizeText);
        format = this.getString(R.string.CurrentSize);
        // Hardcoded to match the 0.25F size set above, not read from the slider.
        text = String.format(format, 25);
        textView.setText(text);
        ((AppCompatImageView) this.getCachedView(ViewIds.panelToggleArrow)).setOnClickListener((v) -> toggleSlidingPanel(this, v));
        ((BrushView) this.getCachedView(ViewIds.brushView)).setDrawingView((DrawingView) this.getCachedView(ViewIds.drawingView));
        // This one BrushSettings instance is shared by the color dialog, the slider listener and
        // every tool handler, so they all edit the same brush.
        BrushSettings brushSettings = ((DrawingView) this.getCachedView(ViewIds.drawingView)).getBrushSettings();
        ((Button) this.getCachedView(ViewIds.strokeColorButton)).setOnClickListener((v) -> showStrokeColorDialog(this, brushSettings, v));
        ((SeekBar) this.getCachedView(ViewIds.sizeSeekBar)).setOnSeekBarChangeListener(new BrushSizeListener(brushSettings, this));
        ((RadioButton) this.getCachedView(ViewIds.pencilRadio)).setOnCheckedChangeListener((buttonView, isChecked) -> onPencilChecked(brushSettings, this, buttonView, isChecked));
        ((RadioButton) this.getCachedView(ViewIds.eraserRadio)).setOnCheckedChangeListener((buttonView, isChecked) -> onEraserChecked(brushSettings, this, buttonView, isChecked));
        ((RadioButton) this.getCachedView(ViewIds.airBrushRadio)).setOnCheckedChangeListener((buttonView, isChecked) -> onAirBrushChecked(brushSettings, this, buttonView, isChecked));
        ((RadioButton) this.getCachedView(ViewIds.calligraphyRadio)).setOnCheckedChangeListener((buttonView, isChecked) -> onCalligraphyChecked(brushSettings, this, buttonView, isChecked));
        ((RadioButton) this.getCachedView(ViewIds.penRadio)).setOnCheckedChangeListener((buttonView, isChecked) -> onPenChecked(brushSettings, this, buttonView, isChecked));
        // The radio listeners are registered above, so setChecked here runs the matching handler
        // and selects that brush. An absent DefaultUtility reads as 1, which checks no radio,
        // leaving the DrawingView's own brush at size 0.25F.
        if (this.getIntent().getIntExtra("DefaultUtility", 1) == 2) {
            ((RadioButton) this.getCachedView(ViewIds.eraserRadio)).setChecked(true);
        }

        if (this.getIntent().getIntExtra("DefaultUtility", 1) == 3) {
            ((RadioButton) this.getCachedView(ViewIds.airBrushRadio)).setChecked(true);
        }

        if (this.getIntent().getIntExtra("DefaultUtility", 1) == 4) {
            ((RadioButton) this.getCachedView(ViewIds.calligraphyRadio)).setChecked(true);
        }

        if (this.getIntent().getIntExtra("DefaultUtility", 1) == 5) {
            ((RadioButton) this.getCachedView(ViewIds.penRadio)).setChecked(true);
        }

        ((RadioButton) this.getCachedView(ViewIds.backgroundColorRadio)).setOnCheckedChangeListener((buttonView, isChecked) -> setColorControlsEnabled(this,buttonView, isChecked));
        ((RadioButton) this.getCachedView(ViewIds.backgroundImageRadio)).setOnCheckedChangeListener((buttonView, isChecked) -> setImageControlsEnabled(this,buttonView, isChecked));
        ((Button) this.getCachedView(ViewIds.backgroundColorButton)).setOnClickListener((v) -> showBackgroundColorDialog(this, v));
        ((Button) this.getCachedView(ViewIds.backgroundImageButton)).setOnClickListener((v) -> onPickImageClicked(this, v));
        ((Button) this.getCachedView(ViewIds.clearButton)).setOnClickListener((v) -> onClearClicked(this, v));
        // The instructions toast shows unless the intent sets ToastEnabled to false.
        if (!this.getIntent().hasExtra("ToastEnabled") || this.getIntent().getBooleanExtra("ToastEnabled", true)) {
            Toast toast = Toast.makeText(this, this.getString(R.string.Drawing_instructions), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the panel is expanded or dragging, back only collapses it; otherwise it goes
        // through the discard check.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (((SlidingUpPanelLayout) this.getCachedView(ViewIds.slidingPanel)).getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED && ((SlidingUpPanelLayout) this.getCachedView(ViewIds.slidingPanel)).getPanelState() != SlidingUpPanelLayout.PanelState.DRAGGING) {
                this.handleBackPress();
            } else {
                ((SlidingUpPanelLayout) this.getCachedView(ViewIds.slidingPanel)).setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }

            // Returning true consumes the back key, so the system does not also act on it.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as from an interrupted request, is ignored.
        if (requestCode == 1 && !(grantResults.length == 0) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The picker opens only on a grant; a denial leaves the background unchanged and shows
            // no message.
            this.openImagePicker();
        }

    }

}
