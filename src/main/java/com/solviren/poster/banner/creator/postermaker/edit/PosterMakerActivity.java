/*
 * Runs the poster editor screen, where text and image stickers sit on a background canvas and are
 * edited through three stacked menus: a main action row, a context menu for the selected item and
 * a child menu below it. Sticker and canvas callbacks decide which context menu appears. Each menu
 * tap goes to an operation method, which opens one panel (fonts, colors, gradients, a toggle
 * switch or a seek bar) and stores a code in that panel's tag so later changes reach the right
 * property. A CardSaved record is filled from a saved card or a template at start, kept in step as
 * the background changes, and inserted into the app database on save. Pickers, the drawing screen
 * and the options screen report back through onActivityResult, keyed by request code.
 */
package com.solviren.poster.banner.creator.postermaker.edit;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazic.ads.callback.InterCallback;
import com.amazic.ads.util.Admob;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.activity.ImageDetailActivity;
import com.solviren.poster.banner.creator.postermaker.activity.OptionsActivity;
import com.solviren.poster.banner.creator.postermaker.activity.ThumbnailActivity;
import com.solviren.poster.banner.creator.postermaker.data.AppDatabase;
import com.solviren.poster.banner.creator.postermaker.data.LocalDatabase;
import com.solviren.poster.banner.creator.postermaker.draw.DrawingLauncher;
import com.solviren.poster.banner.creator.postermaker.editer.EditorView;
import com.solviren.poster.banner.creator.postermaker.listeners.colorpicker.ColorPickerDialog;
import com.solviren.poster.banner.creator.postermaker.listeners.colorpicker.ColorPickerListener;
import com.solviren.poster.banner.creator.postermaker.listeners.colorpicker.ColorView;
import com.solviren.poster.banner.creator.postermaker.listeners.commonproject.CollageImageHelper;
import com.solviren.poster.banner.creator.postermaker.listeners.commonproject.CommonProjectActivity;
import com.solviren.poster.banner.creator.postermaker.listeners.commonproject.HorizontalScrollMenuView;
import com.solviren.poster.banner.creator.postermaker.listeners.commonproject.MenuItemFactory;
import com.solviren.poster.banner.creator.postermaker.listeners.commonproject.storage.FileUtils;
import com.solviren.poster.banner.creator.postermaker.listeners.commonproject.storage.ItemInfo;
import com.solviren.poster.banner.creator.postermaker.listeners.fintviewpicker.FontPickerView;
import com.solviren.poster.banner.creator.postermaker.listeners.flying.toggleswitch.ToggleSwitch;
import com.solviren.poster.banner.creator.postermaker.listeners.flying.toggleswitch.ToggleSwitchBase;
import com.solviren.poster.banner.creator.postermaker.model.CardSaved;
import com.solviren.poster.banner.creator.postermaker.model.DrawableStickerCard;
import com.solviren.poster.banner.creator.postermaker.model.TextStickerCard;
import com.solviren.poster.banner.creator.postermaker.model.template.ItemTopic;
import com.solviren.poster.banner.creator.postermaker.model.template.TextTemplate;
import com.solviren.poster.banner.creator.postermaker.sticker.DensityUtil;
import com.solviren.poster.banner.creator.postermaker.sticker.DrawableSticker;
import com.solviren.poster.banner.creator.postermaker.sticker.EmbossParams;
import com.solviren.poster.banner.creator.postermaker.sticker.ShadowLayer;
import com.solviren.poster.banner.creator.postermaker.sticker.ShapeStickerHelper;
import com.solviren.poster.banner.creator.postermaker.sticker.Sticker;
import com.solviren.poster.banner.creator.postermaker.sticker.StickerView;
import com.solviren.poster.banner.creator.postermaker.sticker.TextSticker;
import com.solviren.poster.banner.creator.postermaker.sticker.TextStickerEditor;
import com.solviren.poster.banner.creator.postermaker.util.AdFrequencyHelper;
import com.solviren.poster.banner.creator.postermaker.util.AdHolder;
import com.solviren.poster.banner.creator.postermaker.util.AppConstants;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.editor.gradient.GradientAdapter;
import app.editor.gradient.GradientBackgroundDrawable;
import app.editor.gradient.GradientColors;
import app.editor.gradient.GradientItem;
import app.editor.listener.EditorViewListener;
import app.editor.listener.StickerOperationAdapter;
import app.topic.TopicRepository;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Also serves as the listener for the custom color dialog. Its dialog id carries the same target
 * code that setColors switches on, so onColorSelected can apply a color without extra state.
 */
public class PosterMakerActivity extends CommonProjectActivity
        implements ColorPickerListener {

    /**
     * Static, so the value carries over to later editor instances. It decides at creation whether
     * the main menu offers drawing, and the options screen result updates it.
     */
    public static boolean showDraw;
    /**
     * Static flag that is flipped on each change of the grid toggle. The tapped switch position is
     * ignored: the old value alone decides whether the grid is shown or hidden next.
     */
    public static Boolean editToggled = Boolean.FALSE;

    /**
     * Looked up from the same view id as resultLayout. disableViews sets its visibility from the
     * same argument as the child menu row.
     */
    RelativeLayout closeFontLayout;
    RelativeLayout resultLayout;
    public HorizontalScrollMenuView childControlsMenu;
    public HorizontalScrollMenuView controlsMenu;
    public ColorView colorView;
    public EditorView editorView;
    private FontPickerView fontPicker;
    /**
     * Chooses where a picked gradient goes: true applies it to the current sticker, false to the
     * canvas. The text and drawable gradient entries set it, and the background gradient entry
     * clears it.
     */
    public boolean stickerSelected;
    private DiscreteSeekBar seekBar;
    public StickerView stickerView;
    public ToggleSwitch toggleSwitch;
    HorizontalScrollMenuView mainMenu;
    boolean localImage;
    boolean bottomVisible = false;
    /**
     * -1 marks a new poster. Otherwise it holds the id of a saved card or of a template item from
     * the launch intent, and it is reused as the card id when a local card is saved again.
     */
    int imageIndex = -1;
    /**
     * Topic id passed with a template, used both in the database lookup and as the key into
     * TopicRepository.topics.
     */
    int parentId = -1;
    /**
     * Set to 1 when the canvas or a text sticker is touched and reset to 0 by undo. Its only use
     * is choosing the message undo shows.
     */
    int editState = 0;
    /**
     * Record that saveAndShowResult inserts. Its background string is updated each time the
     * background changes, so reopening the card restores the same backdrop.
     */
    CardSaved savedCard = new CardSaved();
    /**
     * Last state given to initControlsView. A repeat call with the same state does nothing.
     */
    private int controlsState = -1;
    /**
     * Id of the panel that showLayoutById last made visible, or -1 after disableViews. A request
     * for the panel already shown is skipped.
     */
    private int currentLayoutId = -1;

    /**
     * Method references held in fields, so each menu receives one listener instance. The main menu
     * switches between the two main listeners when the drawing option changes.
     */
    private final HorizontalScrollMenuView.OnHSMenuClickListener backgroundMenuListener = this::onBackgroundMenuItem;
    private final HorizontalScrollMenuView.OnHSMenuClickListener childMenuListener = this::onChildMenuItem;
    private final HorizontalScrollMenuView.OnHSMenuClickListener mainMenuListener = this::onMainMenuItem;
    private final HorizontalScrollMenuView.OnHSMenuClickListener mainMenuDrawListener = this::onMainMenuDrawItem;
    private final HorizontalScrollMenuView.OnHSMenuClickListener drawableMenuListener = this::onDrawableMenuItem;
    private final HorizontalScrollMenuView.OnHSMenuClickListener textMenuListener = this::onTextMenuItem;
    private final ToggleSwitchBase.ToggleSwitchListener toggleSwitchListener = this::onToggleSwitchChanged;

    /**
     * Stores the chosen asset path on the current sticker so the font panel can highlight it
     * later, then loads the typeface from assets and applies it. The cast assumes a text sticker,
     * and fontsOperationClick is the only place that opens the font panel, only after checking for
     * one.
     */
    private final FontPickerView.OnFontSelectedListener fontListener = new FontPickerView.OnFontSelectedListener() {
        @Override
        public void onFontSelected(String font, int position) {
            Log.e("CheckActive", "onFontSelected: " + font);
            ((TextSticker) stickerView.getCurrentSticker()).font = font;
            TextStickerEditor.setTextTypeface(stickerView, Typeface.createFromAsset(getAssets(), font));
        }
    };

    /**
     * One listener serves every slider. The tag set by showSeekBar tells it which property a drag
     * changes.
     */
    private final DiscreteSeekBar.OnProgressChangeListener seekBarListener = new DiscreteSeekBar.OnProgressChangeListener() {
        @Override
        public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
            // The tag is read before the fromUser check, so it must always hold an Integer.
            // onCreate guarantees this by setting it to -1.
            int operation = (Integer) seekBar.getTag();
            // setProgress calls made by showSeekBar arrive with fromUser false and are ignored, so
            // opening a slider never changes the sticker.
            if (!fromUser) {
                return;
            }
            // Tags up to 19 belong to text operations, higher tags transform the sticker
            if (operation <= 19) {
                seekBarTextOperations(operation, value);
            } else {
                seekBarStickerOperations(operation, value);
            }
        }

        @Override
        public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
        }
    };

    /**
     * The switch tag, set by whichever operation opened the switch panel, selects the property: 0
     * grid, 1 shadow, 2 stroke, 3 blur style, 4 emboss, 5 arc text, 6 alignment. Tag -1 falls to
     * the default branch.
     */
    private void onToggleSwitchChanged(int position, boolean checked) {
        switch ((Integer) toggleSwitch.getTag()) {
            case 0: {
                Boolean toggled;
                // The grid state flips on every event and does not follow the tapped position.
                if (!editToggled) {
                    editorView.setGridVisible(true);
                    toggled = Boolean.TRUE;
                } else {
                    editorView.setGridVisible(false);
                    toggled = Boolean.FALSE;
                }
                editToggled = toggled;
                return;
            }
            case 1:
                // Position 1 (ON) sets a shadow radius of 5, and OFF sets it back to 0.
                TextStickerEditor.setShadowRadius(stickerView, toggleSwitch.getCheckedTogglePosition() == 1 ? 5 : 0);
                return;
            case 2:
                // ON gives a stroke width of 5, and OFF sets it to 0.
                TextStickerEditor.setTextStrokeWidth(stickerView, toggleSwitch.getCheckedTogglePosition() == 1 ? 5.0f : 0.0f);
                return;
            case 3:
                // Label positions 0 to 4 (off, normal, solid, outer, inner) become blur operations
                // 2 to 6. For example, tapping SOLID at position 2 runs case 4, which applies
                // BlurMaskFilter.Blur.SOLID at the current radius.
                textBlurOperationClick(position + 2);
                return;
            case 4:
                // ON applies one fixed emboss preset. OFF passes null to remove the emboss.
                TextStickerEditor.setEmbossStyle(stickerView, toggleSwitch.getCheckedTogglePosition() == 1
                        ? new EmbossParams(new float[]{1.0f, 5.0f, 1.0f}, 0.6f, 11.0f, 7.2f) : null);
                return;
            case 5:
                // Uses the checked flag directly. Turning arc text on starts from a start angle of
                // 200 and a sweep of 120, the same argument order that the arc sliders use.
                TextStickerEditor.setArcText(stickerView, checked, 200f, 120f);
                return;
            case 6:
                // toggleAlignmentView turns the position into an alignment and also refreshes the
                // alignment icon in the context menu.
                TextStickerEditor.setTextAlignment(stickerView, toggleAlignmentView(position));
                return;
            default:
                return;
        }
    }

    /**
     * Context menu taps for image stickers are highlighted and passed on by position to
     * drawableOperationClick.
     */
    private void onDrawableMenuItem(ItemInfo menuItemInfo, int position) {
        controlsMenu.setItemSelected(position);
        drawableOperationClick(position);
    }

    /**
     * Context menu taps for text stickers are highlighted and passed on by position to
     * textOperationClick.
     */
    private void onTextMenuItem(ItemInfo menuItemInfo, int position) {
        controlsMenu.setItemSelected(position);
        textOperationClick(position);
    }

    /**
     * Colors tapped in the inline color view go to the target code stored in the color view tag,
     * the same code the color dialogs use.
     */
    private void onColorViewChanged(int selectedColor) {
        Log.d("CheckActive", "colorView.setColorViewListener : " + selectedColor);
        setColors(selectedColor, (Integer) colorView.getTag());
    }

    /**
     * The gradient key is stored as backgroundTag so showGradientPicker can highlight it later.
     * Text gets a shader sized to sticker width and text size. Shapes get one sized to their
     * bounds, with tint and style colors reset to -1.
     */
    private void applyGradient(GradientItem gradient) {
        if (stickerSelected) {
            Sticker sticker = stickerView.getCurrentSticker();
            sticker.backgroundTag = gradient.getKey();
            if (sticker instanceof TextSticker) {
                TextStickerEditor.setTextShader(stickerView, gradient.createShader((int) sticker.getWidth(), (int) ((TextSticker) sticker).getTextSize()));
            } else if (sticker instanceof DrawableSticker) {
                DrawableSticker drawableSticker = (DrawableSticker) sticker;
                // Both flat colors are reset to -1 when a gradient fill is applied.
                drawableSticker.styleColor = -1;
                drawableSticker.tintColor = -1;
                ShapeStickerHelper.setShapeFill(stickerView, gradient.createShader((int) sticker.getWidth(), (int) sticker.getHeight()));
            }
        } else {
            // On the canvas, the key is also written to savedCard and backgroundColor is set to 0.
            // setBackgroundFromPath later reads the key back, since it treats a string without '/'
            // that is not an integer as a gradient key.
            stickerView.setBackground(new GradientBackgroundDrawable(gradient));
            stickerView.backgroundTag = gradient.getKey();
            stickerView.backgroundColor = 0;
            savedCard.setBackground(gradient.getKey());
        }
    }

    /**
     * Loads the banner ad unit named in string resources into this screen.
     */
    private void loadBannerAd() {
        Admob.getInstance().loadBanner(this, getString(R.string.banner_all));
    }

    /**
     * Replaces savedCard with the database row for imageIndex. If the lookup gives null, nothing
     * is loaded. Otherwise the layout variant is restored first, then the background, then each
     * stored text and image sticker is rebuilt and added in stored order.
     */
    private void loadSavedCard() {
        Log.d("CheckActive", "loadImageFromLocal: ");
        savedCard = AppDatabase.getInstance(this).cardSavedDao().getById(imageIndex);
        if (savedCard != null) {
            EditorView.layoutVariant = savedCard.getTypeEditorView();
            setBackgroundFromPath(savedCard.getBackground());
            if (savedCard.getTextStickers().size() > 0)
                for (TextStickerCard textStickerCard : savedCard.getTextStickers()) {
                    TextSticker textSticker = new TextSticker(this, textStickerCard);
                    stickerView.addSticker(textSticker);
                }
            if (savedCard.getDrawableStickers().size() > 0)
                for (DrawableStickerCard drawableStickerCard : savedCard.getDrawableStickers()) {
                    DrawableSticker drawableSticker = new DrawableSticker(this, drawableStickerCard);
                    stickerView.addSticker(drawableSticker);
                }
        }
    }

    /**
     * Builds the canvas from a template item, looked up by id and parent in the local database.
     */
    private void loadTemplate() {
        parentId = getIntent().getIntExtra("ID_Parent", -1);

        ItemTopic topic = LocalDatabase.getInstance(this).itemTopicDao().findByIdAndParent(imageIndex, parentId);
        if (topic == null) {
            // If the database has no match, the in-memory topic list for the parent is searched
            // for an item with the same id.
            for (ItemTopic itemTopic : TopicRepository.topics.get(parentId).getItemTopics()) {
                if (itemTopic.getId() == imageIndex) {
                    topic = itemTopic;
                    break;
                }
            }
        }
        String pathImage = topic.getLinkBackground();
        // A non-empty card link is placed into the collage card the editor is handling, or into a
        // new card when none is being handled.
        if (!topic.getLinkBackgroundCard().equals(""))
            CollageImageHelper.addCollageCard(this, editorView.getCollageView().getHandlingCardView() == null ? editorView.getNewCardView() : editorView.getCollageView().getHandlingCardView(), topic.getLinkBackgroundCard());

        RequestBuilder<Drawable> request = Glide.with(this).asDrawable();
        request.load(pathImage);
        request.into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                stickerView.setBackground(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
        // The link is recorded right away, while the image itself arrives later through the Glide
        // target above.
        stickerView.backgroundLink = pathImage;
        savedCard.setBackground(pathImage);
        if (topic.getTexts().size() > 0)
            for (TextTemplate textTemplate : topic.getTexts()) {
                TextSticker textSticker = new TextSticker(this, textTemplate);
                stickerView.addSticker(textSticker);
            }
    }

    /**
     * Preloads the interstitial shown after saving. The loaded ad is kept in AdHolder.secondAd;
     * onCreate checks that field before loading another, and saveAndShowResult clears it after
     * use.
     */
    private void loadInterstitialAd() {
        Admob.getInstance().loadInterAds(this, getString(R.string.inter_create), new InterCallback() {
            @Override
            public void onInterstitialLoad(InterstitialAd interstitialAd) {
                super.onInterstitialLoad(interstitialAd);
                AdHolder.secondAd = interstitialAd;
            }
        });
    }

    /**
     * Turns a stored background string back into a background. Strings containing '/' are image
     * paths. Other non-empty strings are first parsed as a decimal color, such as "-1" for opaque
     * white, and otherwise treated as a gradient key. An empty string leaves the background
     * unchanged.
     */
    private void setBackgroundFromPath(String background) {
        Log.d("CheckActive", "setBackgroundToEdit: " + background);
        if (background.contains("/")) {
            // Paths not starting with "assets://" (device files, URLs, content URIs) are loaded
            // asynchronously through Glide. "assets://" paths are read from the APK assets.
            if (!background.startsWith("assets://")) {
                RequestBuilder<Drawable> request = Glide.with(this).asDrawable();
                request.load(background);
                request.into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        stickerView.setBackground(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
            } else {
                // Asset paths carry a 9 character prefix before the asset name
                try (InputStream in = getAssets().open(background.substring(9))) {
                    // The asset is decoded on the calling thread. A missing asset is only logged,
                    // and the old background stays.
                    Drawable drawable = Drawable.createFromStream(in, null);
                    stickerView.setBackground(drawable);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (!background.equals("")) {
            // setColors writes canvas colors as decimal text, and this parse reads them back.
            try {
                int color = Integer.parseInt(background);
                stickerView.setBackgroundColor(color);
                stickerView.backgroundTag = "";
                stickerView.backgroundColor = color;
            } catch (NumberFormatException e) {
                stickerView.setBackground(new GradientBackgroundDrawable(GradientColors.fromKey(background)));
                stickerView.backgroundTag = background;
                stickerView.backgroundColor = 0;
            }
        }
    }

    /**
     * Tapping the result strip brings back the context menu and hides the font panel and the child
     * menu row.
     */
    private void setCloseFontLayout() {
        Log.d("CheckActive", "setCloseFontLayout: ");
        closeFontLayout = findViewById(R.id.ln_result);
        closeFontLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableViews(View.VISIBLE, View.GONE, View.GONE);
            }
        });
    }

    /**
     * colorFor is the target code shared with setColors: 0 canvas, 1 text, 2 text box, 3 text
     * stroke, 4 box stroke, 5 shadow, 6 shape tint, 7 shape style, 8 shape outline. It is kept in
     * the color view tag so every color callback applies to the same property, and it selects the
     * property whose current value seeds the dialog.
     */
    private void showColorPicker(int colorFor) {
        Log.d("CheckActive", "showColorLayout: " + colorFor);
        colorView.setTag(Integer.valueOf(colorFor));
        int selectedColor;
        if (colorFor != 0) {
            // When there is no sticker, or it is neither text nor drawable, the dialog starts from -1,
            // which is opaque white (0xFFFFFFFF).
            if (stickerView.getStickerCount() > 0) {
                Sticker sticker = stickerView.getCurrentSticker();
                if (sticker instanceof TextSticker || sticker instanceof DrawableSticker) {
                    switch (colorFor) {
                        case 1:
                            selectedColor = ((TextSticker) sticker).color;
                            break;
                        case 2:
                            selectedColor = ((TextSticker) sticker).backgroundColor;
                            break;
                        case 3:
                            selectedColor = ((TextSticker) sticker).strokeColor;
                            break;
                        case 4:
                            selectedColor = ((TextSticker) sticker).backgroundStrokeColor;
                            break;
                        case 5:
                            selectedColor = ((TextSticker) sticker).textShadowColor;
                            break;
                        case 6:
                            selectedColor = ((DrawableSticker) sticker).tintColor;
                            break;
                        case 7:
                            selectedColor = ((DrawableSticker) sticker).styleColor;
                            break;
                        case 8:
                            selectedColor = ((DrawableSticker) sticker).outlineColor;
                            break;
                        default:
                            selectedColor = stickerView.backgroundColor;
                            break;
                    }
                } else {
                    selectedColor = -1;
                }
            } else {
                selectedColor = -1;
            }
        } else {
            selectedColor = stickerView.backgroundColor;
        }
        ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(this);
        builder.setTitle(R.string.choose_color);
        builder.initialColor(selectedColor);
        builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
        // Colors are applied live while the wheel moves and once more on OK. Cancel does nothing,
        // so the last previewed color stays applied.
        builder.setOnColorSelectedListener(new OnColorSelectedListener() {
            @Override
            public void onColorSelected(int selectedColor) {
                setColors(selectedColor, (Integer) colorView.getTag());
            }
        });
        builder.setPositiveButton(R.string.OK, new ColorPickerClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                Log.d("CheckActive", "onClick: ok");
                setColors(selectedColor, (Integer) colorView.getTag());
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.build().show();
    }

    /**
     * Types 0, 1 and 2 load linear, radial and sweep lists. Any other value leaves no adapter and
     * only shows the panel. The current gradient key is highlighted from the sticker or from the
     * canvas, matching the target that applyGradient will use.
     */
    private void showGradientPicker(int type) {
        Log.d("CheckActive", "showGradient: " + type);
        RecyclerView recyclerView = findViewById(R.id.gradientsView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        GradientAdapter adapter = null;
        switch (type) {
            case 0:
                adapter = new GradientAdapter(GradientColors.linearGradients(), null);
                break;
            case 1:
                adapter = new GradientAdapter(GradientColors.radialGradients(), null);
                break;
            case 2:
                adapter = new GradientAdapter(GradientColors.sweepGradients(), null);
                break;
        }
        if (adapter != null) {
            adapter.setOnGradientSelected(gradient -> applyGradient(gradient));
            recyclerView.setAdapter(adapter);

            if (stickerSelected) {
                Sticker sticker = stickerView.getCurrentSticker();
                if (sticker != null) {
                    String backgroundTag = sticker.backgroundTag;
                    if (backgroundTag != null) {
                        adapter.selectGradient(backgroundTag);
                    }
                }
            } else {
                String backgroundTag = stickerView.backgroundTag;
                if (backgroundTag != null) {
                    adapter.selectGradient(backgroundTag);
                }
            }
        }
        showLayoutById(R.id.gradientsLayout);
    }

    /**
     * Keeps at most one of the five panels visible: all are hidden, then the requested one is
     * shown, and -1 hides them all. Opening the font panel also highlights the current sticker's
     * font, so a text sticker must be selected by then.
     */
    private void showLayoutById(int stateId) {
        if (stateId != currentLayoutId) {
            int[] ids = new int[]{R.id.fontLayout, R.id.colorsLayout, R.id.gradientsLayout, R.id.switchLayout, R.id.seekBarLayout};
            for (int id : ids) {
                findViewById(id).setVisibility(View.INVISIBLE);
            }
            currentLayoutId = stateId;
            if (stateId != -1) {
                findViewById(stateId).setVisibility(View.VISIBLE);
            }
            if (stateId == R.id.fontLayout) {
                TextSticker stickerText = (TextSticker) stickerView.getCurrentSticker();
                Log.d("CheckActive", "showLayout: " + stickerText.font);
                fontPicker.adapter.setItemSelected(stickerText.font);
            }
        }
    }

    /**
     * Min, max and progress are cut to whole numbers, so a rotation of 37.8 degrees opens the
     * slider at 37. The tag tells the shared listener which property later drags change.
     */
    private void showSeekBar(int operation, float min, float max, float progress) {
        Log.d("CheckActive", "showSeekBar: " + operation + " - " + min + " - " + max + " - " + progress);
        seekBar.setTag(Integer.valueOf(operation));
        seekBar.setMin((int) min);
        seekBar.setMax((int) max);
        seekBar.setProgress((int) progress);
        showLayoutById(R.id.seekBarLayout);
    }

    /**
     * Switches between the bottom editing area and the top action row. It resets bottomVisible to
     * false, which initChildControls reads for the background color entry, and restores the
     * context menu while hiding the child panels.
     */
    private void setControlsVisibility(int bottomVisibility, int topVisibility) {
        Log.d("CheckActive", "visibleVieControl: " + bottomVisibility + " - " + topVisibility);
        bottomVisible = false;
        disableViews(View.VISIBLE, View.GONE, View.GONE);
        FrameLayout bottomLayout = findViewById(R.id.bottomLayout);
        LinearLayout topLayout = findViewById(R.id.topLayout);
        bottomLayout.setVisibility(bottomVisibility);
        topLayout.setVisibility(topVisibility);
    }

    /**
     * Each label builder also sets the switch's toggle width (100, 120 or 130 dp). Switch
     * positions follow the label order, so OFF is 0 and ON is 1.
     */
    private ArrayList<String> buildToggleLabels() {
        Log.d("CheckActive", "getToggleLabels: ");
        toggleSwitch.setToggleWidth(DensityUtil.dp(100));
        ArrayList<String> toggleLabelsList = new ArrayList<>();
        toggleLabelsList.add(getString(R.string.OFF));
        toggleLabelsList.add(getString(R.string.ON));
        return toggleLabelsList;
    }

    /**
     * Positions 0, 1 and 2 are left, center and right, which toggleAlignmentView and
     * updateAlignmentView both rely on.
     */
    private ArrayList<String> buildAlignmentLabels() {
        Log.d("CheckActive", "getToggleLabelsForAlignment: ");
        toggleSwitch.setToggleWidth(DensityUtil.dp(120));
        ArrayList<String> labels = new ArrayList<>();
        labels.add(getString(R.string.LEFT));
        labels.add(getString(R.string.CENTER));
        labels.add(getString(R.string.RIGHT));
        return labels;
    }

    /**
     * This label order fixes the positions that onToggleSwitchChanged maps to blur operations: 0
     * off, 1 normal, 2 solid, 3 outer, 4 inner.
     */
    private ArrayList<String> buildBlurLabels() {
        Log.d("CheckActive", "getToggleLabelsForBlur: ");
        toggleSwitch.setToggleWidth(DensityUtil.dp(130));
        ArrayList<String> labels = new ArrayList<>();
        labels.add(getString(R.string.OFF));
        labels.add(getString(R.string.NORMAL));
        labels.add(getString(R.string.SOLID));
        labels.add(getString(R.string.OUTER));
        labels.add(getString(R.string.INNER));
        return labels;
    }

    /**
     * Initialize child layout controls.
     *
     * @param state Main menu state
     */
    private void initChildControls(int state) {
        Boolean disabled = Boolean.FALSE;
        Boolean enabled = Boolean.TRUE;
        Log.d("CheckActive", "initChildControlsView: " + state);
        // The tag records the state so that onChildMenuItem sends later taps to the same operation
        // method.
        childControlsMenu.setTag(Integer.valueOf(state));
        // Most states load their item list, select item 0 and run that item's operation at once,
        // so a panel appears without a second tap. State 0 only refreshes stickers, state 3 lists
        // the items without running one, and any other code only sets the view visibilities.
        switch (state) {
            case 0:
                AppConstants.enabled = enabled;
                editorView.refreshStickers();
                break;
            case 1:
                AppConstants.enabled = enabled;
                resultLayout.setVisibility(View.VISIBLE);
                childControlsMenu.setItems(MenuItemFactory.getFontItems(this));
                childControlsMenu.setItemSelected(0);
                fontsOperationClick(0);
                break;
            case 2:
                // For the background color entry, AppConstants.enabled follows bottomVisible. That
                // flag is true after the background context menu was built and false after
                // setControlsVisibility.
                if (bottomVisible) {
                    AppConstants.enabled = enabled;
                } else {
                    AppConstants.enabled = disabled;
                }
                disableViews(View.GONE, View.VISIBLE, View.VISIBLE);
                childControlsMenu.setItems(MenuItemFactory.getColorItems(this));
                childControlsMenu.setItemSelected(0);
                colorsOperationClick(0);
                break;
            case 3:
                AppConstants.enabled = enabled;
                childControlsMenu.setItems(MenuItemFactory.getTextBackgroundItems(this));
                disableViews(View.GONE, View.GONE, View.VISIBLE);
                break;
            case 4:
                AppConstants.enabled = enabled;
                childControlsMenu.setItems(MenuItemFactory.getStrokeItems(this));
                childControlsMenu.setItemSelected(0);
                textStrokeOperationClick(0);
                break;
            case 5:
                AppConstants.enabled = enabled;
                childControlsMenu.setItems(MenuItemFactory.getSpacingItems(this));
                childControlsMenu.setItemSelected(0);
                textSpacingOperationClick(0);
                break;
            case 6:
                AppConstants.enabled = disabled;
                disableViews(View.GONE, View.VISIBLE, View.VISIBLE);
                childControlsMenu.setItems(MenuItemFactory.getDrawableColorItems(this));
                childControlsMenu.setItemSelected(0);
                drawableColorOperationClick(0);
                break;
            case 7:
                AppConstants.enabled = enabled;
                childControlsMenu.setItems(MenuItemFactory.getShadowItems(this));
                childControlsMenu.setItemSelected(0);
                shadowOperationClick(0);
                break;
            case 8:
                AppConstants.enabled = enabled;
                disableViews(View.GONE, View.VISIBLE, View.VISIBLE);
                childControlsMenu.setItems(MenuItemFactory.getGradientItems(this));
                childControlsMenu.setItemSelected(0);
                gradientsOperationClick(0);
                break;
            case 9:
                AppConstants.enabled = enabled;
                childControlsMenu.setItems(MenuItemFactory.getBlurItems(this));
                childControlsMenu.setItemSelected(0);
                textBlurOperationClick(0);
                break;
            case 10:
                AppConstants.enabled = enabled;
                disableViews(View.GONE, View.VISIBLE, View.VISIBLE);
                childControlsMenu.setItems(MenuItemFactory.getTransformItems(this));
                childControlsMenu.setItemSelected(0);
                transformOperationClick(0);
                break;
            default:
                disableViews(View.GONE, View.VISIBLE, View.VISIBLE);
                break;
        }
        // Any state except -1 refreshes the child menu and scrolls it to the start. -1 empties it,
        // which the alignment and grid entries use because they work through the switch instead.
        if (state != -1) {
            childControlsMenu.notifyDataChanged();
            childControlsMenu.scrollToPosition(0);
            return;
        }
        childControlsMenu.clearItems();
    }

    /**
     * Connects the sticker view and the editor. Each sticker event is first passed to the editor's
     * own adapter, then chooses the context menu: state 1 for text with the alignment icon synced,
     * state 2 for images, and state 0 on deselection.
     */
    private void initStickerView() {
        Log.d("CheckActive", "initStickerView: ");
        stickerView = editorView.getStickerView();
        stickerView.setOnStickerOperationListener(new StickerOperationAdapter() {
            @Override
            public void onStickerAdded(Sticker sticker) {
                editorView.getOnStickerOperationAdapter().onStickerAdded(sticker);
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                editorView.getOnStickerOperationAdapter().onStickerDeleted(sticker);
            }

            @Override
            public void onStickerReleased(Sticker sticker) {
                editorView.getOnStickerOperationAdapter().onStickerReleased(sticker);
            }

            @Override
            public void onStickerSelected(Sticker currentSticker) {
                super.onStickerSelected(currentSticker);
                editorView.getOnStickerOperationAdapter().onStickerSelected(currentSticker);
                if (currentSticker instanceof TextSticker) {
                    initControlsView(1);
                    updateAlignmentView(((TextSticker) currentSticker).getAlignment());
                } else if (currentSticker instanceof DrawableSticker) {
                    initControlsView(2);
                }
            }

            @Override
            public void onStickerDeselected(Sticker sticker) {
                super.onStickerDeselected(sticker);
                editorView.getOnStickerOperationAdapter().onStickerDeselected(sticker);
                initControlsView(0);
            }

            // A touch goes further than a selection. For text it sets editState and opens the
            // bottom area with the context menu. For images the bottom area is opened before the
            // image menu is built.
            @Override
            public void onStickerTouched(Sticker currentSticker) {
                super.onStickerTouched(currentSticker);
                editorView.getOnStickerOperationAdapter().onStickerTouched(currentSticker);
                if (currentSticker instanceof TextSticker) {
                    editState = 1;
                    initControlsView(1);
                    disableViews(View.VISIBLE, View.GONE, View.GONE);
                    setControlsVisibility(View.VISIBLE, View.GONE);
                    updateAlignmentView(((TextSticker) currentSticker).getAlignment());
                } else if (currentSticker instanceof DrawableSticker) {
                    setControlsVisibility(View.VISIBLE, View.GONE);
                    initControlsView(2);
                }
            }
        });

        // Request codes link these picker launches to onActivityResult: 3 replaces the canvas
        // background, and 4 fills the collage card the editor is handling.
        editorView.setEditorViewListener(new EditorViewListener() {
            @Override
            public void onPickBackground() {
                beforeNavigate();
                Intent i = new Intent(PosterMakerActivity.this, ThumbnailActivity.class);
                i.putExtra("folder_name", "bgs");
                i.putExtra("title", getString(R.string.Pick_Background));
                i.putExtra("image_picker", true);
                i.putExtra("fit_center", false);
                startActivityForResult(i, 3);
            }

            // Touching the empty canvas marks the poster as edited and shows the background
            // context menu.
            @Override
            public void onCanvasTouch(MotionEvent event) {
                editState = 1;
                setControlsVisibility(View.VISIBLE, View.GONE);
                initControlsView(0);
            }

            @Override
            public void onPickBackgroundCollage() {
                beforeNavigate();
                Intent bg = new Intent(PosterMakerActivity.this, ThumbnailActivity.class);
                bg.putExtra("folder_name", "bgs");
                bg.putExtra("title", getString(R.string.Pick_Background));
                bg.putExtra("image_picker", true);
                bg.putExtra("fit_center", false);
                startActivityForResult(bg, 4);
            }

            @Override
            public void onStickerFocused(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    initControlsView(1);
                    updateAlignmentView(((TextSticker) sticker).getAlignment());
                } else if (sticker instanceof DrawableSticker) {
                    initControlsView(2);
                }
            }

            // Receives an image path from editorView and stores the card under it.
            @Override
            public void onSave(String path) {
                saveAndShowResult(path);
            }
        });
    }

    private void onBackgroundMenuItem(ItemInfo menuItemInfo, int position) {
        controlsMenu.setItemSelected(position);
        bgOperationClick(position);
    }

    /**
     * The child menu tag, set by initChildControls, selects which operation family handles the
     * tapped position. Tag -1 ignores taps.
     */
    private void onChildMenuItem(ItemInfo menuItemInfo, int position) {
        childControlsMenu.setItemSelected(position);
        switch ((Integer) childControlsMenu.getTag()) {
            case 1:
                fontsOperationClick(position);
                return;
            case 2:
                colorsOperationClick(position);
                return;
            case 3:
                textBgOperationClick(position);
                return;
            case 4:
                textStrokeOperationClick(position);
                return;
            case 5:
                textSpacingOperationClick(position);
                return;
            case 6:
                drawableColorOperationClick(position);
                return;
            case 7:
                shadowOperationClick(position);
                return;
            case 8:
                gradientsOperationClick(position);
                return;
            case 9:
                textBlurOperationClick(position);
                return;
            case 10:
                transformOperationClick(position);
                return;
            default:
                return;
        }
    }

    private void onMainMenuItem(ItemInfo menuItemInfo, int position) {
        mainOperationClick(position);
        Log.e("CheckActive", "onHSMClick: " + position);
    }

    private void onMainMenuDrawItem(ItemInfo menuItemInfo, int position) {
        drawMainOperationClick(position);
    }

    /**
     * Handles the main menu that includes drawing: 0 background menu, 1 refresh stickers, 2 logo
     * picker, 3 shape picker, 4 drawing screen with request code 2, 5 options screen with request
     * code 1011. Logo and shape picks both come back with request code 5.
     */
    public void mainOperationClick(int action) {
        Log.d("CheckActive", "mainOperationClick: " + action);
        switch (action) {
            case 0:
                setControlsVisibility(View.VISIBLE, View.GONE);
                initControlsView(0);
                break;
            case 1:
                editorView.refreshStickers();
                break;
            case 2:
                beforeNavigate();
                Intent logoIntent = new Intent(this, ThumbnailActivity.class);
                logoIntent.putExtra("folder_name", "logos");
                logoIntent.putExtra("title", getString(R.string.PickLogo));
                logoIntent.putExtra("image_picker", true);
                logoIntent.putExtra("num_columns", 4);
                logoIntent.putExtra("fit_center", true);
                startActivityForResult(logoIntent, 5);
                break;
            case 3:
                beforeNavigate();
                Intent i = new Intent(this, ThumbnailActivity.class);
                i.putExtra("folder_name", getString(R.string.Shapes));
                i.putExtra("title", getString(R.string.Pick_Shape));
                i.putExtra("image_picker", true);
                i.putExtra("num_columns", 4);
                i.putExtra("fit_center", true);
                // The shape picker receives the theme's primary dark color under the color_filter
                // extra.
                final int color = getResources().getColor(R.color.colorPrimaryDark);
                i.putExtra("color_filter", color);
                startActivityForResult(i, 5);
                break;
            case 4:
                // The drawing screen answers with request code 2, and onActivityResult reads its
                // file from the DrawingPath extra.
                DrawingLauncher builder = DrawingLauncher.from(this);
                builder.withToastEnabled(true);
                builder.withTitle(R.string.draw);
                builder.withDefaultUtility(5);
                builder.start(2);
                break;
            case 5:
                beforeNavigate();
                Intent optionsIntent = new Intent(PosterMakerActivity.this, OptionsActivity.class);
                optionsIntent.putExtra("CHECK_SWITCH_GRID", editorView.isGridVisible());
                optionsIntent.putExtra("CHECK_SHOW_DRAW", showDraw);
                startActivityForResult(optionsIntent, 1011);
                break;
        }
    }

    /**
     * Handles the main menu without drawing: positions 0 to 3 act as in mainOperationClick, and
     * position 4 opens the options screen.
     */
    public void drawMainOperationClick(int action) {
        Log.d("CheckActive", "mainOperationClickHinDraw: " + action);
        switch (action) {
            case 0:
                setControlsVisibility(View.VISIBLE, View.GONE);
                initControlsView(0);
                break;
            case 1:
                editorView.refreshStickers();
                break;
            case 2:
                beforeNavigate();
                Intent logoIntent = new Intent(this, ThumbnailActivity.class);
                logoIntent.putExtra("folder_name", "logos");
                logoIntent.putExtra("title", getString(R.string.Pick_Image));
                logoIntent.putExtra("image_picker", true);
                logoIntent.putExtra("num_columns", 4);
                logoIntent.putExtra("fit_center", true);
                startActivityForResult(logoIntent, 5);
                break;
            case 3:
                beforeNavigate();
                Intent i = new Intent(this, ThumbnailActivity.class);
                i.putExtra("folder_name", "Shapes");
                i.putExtra("title", getString(R.string.Pick_Shape));
                i.putExtra("image_picker", true);
                i.putExtra("num_columns", 4);
                i.putExtra("fit_center", true);
                final int color = getResources().getColor(R.color.colorPrimaryDark);
                i.putExtra("color_filter", color);
                startActivityForResult(i, 5);
                break;
            case 4:
                beforeNavigate();
                Intent optionsIntent = new Intent(PosterMakerActivity.this, OptionsActivity.class);
                optionsIntent.putExtra("CHECK_SWITCH_GRID", editorView.isGridVisible());
                optionsIntent.putExtra("CHECK_SHOW_DRAW", showDraw);
                startActivityForResult(optionsIntent, 1011);
                break;
        }
    }

    /**
     * Seekbar sticker operations.
     *
     * @param operation Seekbar TAG
     * @param progress  SeekBar progress
     */
    public void seekBarStickerOperations(int operation, float progress) {
        Log.d("CheckActive", "seekBarStickerOperations: " + operation + " - " + progress);
        // Works on any sticker type. Tags 20 to 25 are rotation, x and y translation, scale and
        // the two skews. A change on one axis keeps the other by reading it from the matrix
        // values, where indexes 2 and 5 serve as x and y translation and 1 and 3 as the two skews.
        Sticker currentSticker = stickerView.getCurrentSticker();
        if (currentSticker != null) {
            switch (operation) {
                case 20:
                    stickerView.rotate(currentSticker, progress);
                    break;
                case 21:
                    stickerView.translate(currentSticker, progress, currentSticker.getMatrixValue(currentSticker.getMatrixValues(), 5));
                    break;
                case 22:
                    stickerView.translate(currentSticker, currentSticker.getMatrixValue(currentSticker.getMatrixValues(), 2), progress);
                    break;
                case 23:
                    // Scale and skew sliders work in tenths: progress 15 gives a scale of 1.5, and
                    // skew progress from -5 to 5 gives -0.5 to 0.5.
                    stickerView.setScale(currentSticker, progress / 10.0f);
                    break;
                case 24:
                    stickerView.setSkew(currentSticker, progress / 10.0f, currentSticker.getMatrixValue(currentSticker.getMatrixValues(), 3));
                    break;
                case 25:
                    stickerView.setSkew(currentSticker, currentSticker.getMatrixValue(currentSticker.getMatrixValues(), 1), progress / 10.0f);
                    break;
            }
        } else {
            stickerView.clearSelection();
        }
    }

    /**
     * Seekbar text operations.
     *
     * @param operation Seekbar TAG
     * @param progress  SeekBar progress
     */
    public void seekBarTextOperations(int operation, float progress) {
        Log.d("CheckActive", "seekBarTextOperations: " + operation + " - " + progress);
        // The cast to TextSticker means these tags must come only from text panels. Tags map to
        // stroke width 0, line spacing 1, letter spacing 2, shadow 3 to 5, box color alpha 6, box
        // size, corner and border 7 to 10, blur radius 11, emboss 12 to 17, and arc angles 18 and
        // 19.
        TextSticker currentTextSticker = (TextSticker) stickerView.getCurrentSticker();
        if (currentTextSticker != null) {
            switch (operation) {
                case 0:
                    TextStickerEditor.setTextStrokeWidth(stickerView, progress);
                    break;
                case 1:
                    TextStickerEditor.setTextLineSpacing(stickerView, progress);
                    break;
                case 2:
                    // Letter spacing is applied only on API 21 and later. On older devices the
                    // slider moves with no effect.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        TextStickerEditor.setTextSpacing(stickerView, progress);
                    }
                    break;
                case 3:
                    TextStickerEditor.setShadowRadius(stickerView, (int) progress);
                    break;
                case 4:
                    TextStickerEditor.setShadowDx(stickerView, (int) progress);
                    break;
                case 5:
                    TextStickerEditor.setShadowDy(stickerView, (int) progress);
                    break;
                case 6:
                    // Combines the color view's selected color with the slider value through
                    // withAlpha before applying it to the text box.
                    int color = colorView.withAlpha(colorView.getSelectedColor(), (int) progress);
                    TextStickerEditor.setTextBackgroundColor(stickerView, color);
                    break;
                case 7:
                    TextStickerEditor.setRectangleWidth(stickerView, (int) progress);
                    break;
                case 8:
                    TextStickerEditor.setRectangleHeight(stickerView, (int) progress);
                    break;
                case 9:
                    TextStickerEditor.setRectangleRadius(stickerView, (int) progress);
                    break;
                case 10:
                    TextStickerEditor.setRectangleStroke(stickerView, (int) progress);
                    break;
                case 11:
                    // Keeps the current blur style and changes only its radius.
                    TextStickerEditor.setBlurStyle(stickerView, currentTextSticker.getBlurMask(), (int) progress);
                    break;
                case 12:
                    // Emboss sliders work in tenths, so progress 6 sets an ambient value of 0.6.
                    // Each one edits the sticker's emboss parameters in place and then applies
                    // them again.
                    currentTextSticker.getTextEmboss().setAmbient(progress / 10.0f);
                    TextStickerEditor.setEmbossStyle(stickerView, currentTextSticker.getTextEmboss());
                    break;
                case 13:
                    currentTextSticker.getTextEmboss().setSpecular(progress / 10.0f);
                    TextStickerEditor.setEmbossStyle(stickerView, currentTextSticker.getTextEmboss());
                    break;
                case 14:
                    currentTextSticker.getTextEmboss().setShininess(progress / 10.0f);
                    TextStickerEditor.setEmbossStyle(stickerView, currentTextSticker.getTextEmboss());
                    break;
                case 15:
                    currentTextSticker.getTextEmboss().setElevation(progress / 10.0f);
                    TextStickerEditor.setEmbossStyle(stickerView, currentTextSticker.getTextEmboss());
                    break;
                case 16:
                    currentTextSticker.getTextEmboss().setRadius(progress / 10.0f);
                    TextStickerEditor.setEmbossStyle(stickerView, currentTextSticker.getTextEmboss());
                    break;
                case 17:
                    currentTextSticker.getTextEmboss().setIntensity(progress / 10.0f);
                    TextStickerEditor.setEmbossStyle(stickerView, currentTextSticker.getTextEmboss());
                    break;
                case 18:
                    // Each arc slider keeps the other angle: case 18 changes the start and keeps
                    // the sweep, case 19 does the reverse.
                    TextStickerEditor.setArcText(stickerView, true, progress, currentTextSticker.getArcSweepAngle());
                    break;
                case 19:
                    TextStickerEditor.setArcText(stickerView, true, currentTextSticker.getArcStartAngle(), progress);
                    break;
            }
        } else {
            stickerView.clearSelection();
        }
    }

    /**
     * The one place where a picked color is applied; selectedFor is the target code from
     * showColorPicker. The canvas case also clears the gradient tag and stores the color as
     * decimal text in savedCard, for example -16777216 for opaque black. Other codes go to the
     * text or shape helpers for the current sticker, and unknown codes do nothing.
     */
    public void setColors(int selectedColor, int selectedFor) {
        Log.d("CheckActive", "setColors: " + selectedFor);
        switch (selectedFor) {
            case 0:
                Log.d("CheckActive", "colors: " + selectedColor);
                stickerView.setBackgroundColor(selectedColor);
                stickerView.backgroundColor = selectedColor;
                stickerView.backgroundTag = "";
                savedCard.setBackground("" + selectedColor);
                break;
            case 1:
                TextStickerEditor.setTextColor(stickerView, selectedColor);
                break;
            case 2:
                TextStickerEditor.setTextBackgroundColor(stickerView, selectedColor);
                break;
            case 3:
                TextStickerEditor.setTextStrokeColor(stickerView, selectedColor);
                break;
            case 4:
                TextStickerEditor.setBackgroundStrokeColor(stickerView, selectedColor);
                break;
            case 5:
                TextStickerEditor.setTextShadowColor(stickerView, selectedColor);
                break;
            case 6:
                ShapeStickerHelper.setShapeTint(stickerView, selectedColor);
                break;
            case 7:
                ShapeStickerHelper.setShapeStyle(stickerView, selectedColor);
                break;
            case 8:
                ShapeStickerHelper.setShapeOutlineColor(stickerView, selectedColor);
                break;
        }
    }

    /**
     * Shadow child menu. 0 shows the on/off switch, checked when the radius is above 0. 1 to 3
     * open sliders for radius (0 to 30) and x and y offset (-20 to 20). 4 opens a color wheel
     * aimed at the shadow color through target 5.
     */
    public void shadowOperationClick(final int operation) {
        disableViews(View.GONE, View.VISIBLE, View.VISIBLE);
        Log.d("CheckActive", "shadowOperationClick: " + operation);
        TextSticker currentTextSticker = (TextSticker) stickerView.getCurrentSticker();
        if (currentTextSticker != null) {
            ShadowLayer shadowLayer = currentTextSticker.getShadowLayer();
            switch (operation) {
                case 0:
                    toggleSwitch.setTag(Integer.valueOf(1));
                    toggleSwitch.setLabels(buildToggleLabels());
                    toggleSwitch.updateCheckedPosition(shadowLayer.getRadius() <= 0.0f ? 0 : 1, false);
                    showLayoutById(R.id.switchLayout);
                    break;
                case 1:
                    showSeekBar(3, 0f, 30f, shadowLayer.getRadius());
                    break;
                case 2:
                    showSeekBar(4, -20f, 20f, shadowLayer.getDx());
                    break;
                case 3:
                    showSeekBar(5, -20f, 20f, shadowLayer.getDy());
                    break;
                case 4:
                    // The tag must be set before the dialog opens, because its live callback reads
                    // the target from it.
                    colorView.setTag(Integer.valueOf(5));
                    disableViews(View.GONE, View.GONE, View.VISIBLE);

                    ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(this);
                    builder.setTitle(R.string.choose_color);
                    builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                    builder.setOnColorSelectedListener(new OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int selectedColor) {
                            setColors(selectedColor, (Integer) colorView.getTag());
                        }
                    });
                    builder.setPositiveButton(R.string.OK, new ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.build().show();
                    break;
            }
        }
    }

    /**
     * Turns each sticker into its storable card and fills savedCard with a minute-precision
     * timestamp, the image path, the layout variant and both sticker lists before inserting it.
     * Then it opens the image detail screen, either directly or after an interstitial when the
     * frequency policy allows one.
     */
    public void saveAndShowResult(String path) {
        ArrayList<TextStickerCard> itemText = new ArrayList<>();
        ArrayList<DrawableStickerCard> itemDraw = new ArrayList<>();

        for (Sticker sticker : editorView.stickerView.getStickers()) {
            if (sticker instanceof TextSticker) {
                itemText.add(((TextSticker) sticker).toStickerCard());
            } else if (sticker instanceof DrawableSticker) {
                itemDraw.add(((DrawableSticker) sticker).toDrawableStickerCard());
            }
        }
        // When a local card is edited again, its existing id is put on the record. New posters and
        // templates keep whatever id savedCard already has.
        if (imageIndex != -1 && localImage) {
            savedCard.setId(imageIndex);
        }
        savedCard.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Calendar.getInstance().getTime()));
        savedCard.setLinkImage(path);
        savedCard.setTypeEditorView(EditorView.layoutVariant);
        savedCard.setTextStickers(itemText);
        savedCard.setDrawableStickers(itemDraw);
        AppDatabase.getInstance(this).cardSavedDao().insert(savedCard);

        if (AdFrequencyHelper.AdFrequencyPolicy.getInstance().shouldShowAd(this)) {
            // Navigation waits for the ad's onNextAction. The used ad is then dropped and a new
            // one requested for the next save.
            Admob.getInstance().showInterAds(this, AdHolder.secondAd, new InterCallback() {
                @Override
                public void onNextAction() {
                    super.onNextAction();
                    beforeNavigate();
                    Intent i = new Intent(PosterMakerActivity.this, ImageDetailActivity.class);
                    i.putExtra("ImgUrl", path);
                    startActivity(i);
                    AdHolder.secondAd = null;
                    loadInterstitialAd();
                }
            });
        } else {
            beforeNavigate();
            Intent i = new Intent(this, ImageDetailActivity.class);
            i.putExtra("ImgUrl", path);
            startActivity(i);
        }
    }

    /**
     * Box width, height, corner radius and border width each get their own seek tag, 7 to 10.
     */
    public void textBgOperationClick(int operation) {
        Log.d("CheckActive", "textBgOperationClick: " + operation);
        disableViews(View.GONE, View.VISIBLE, View.VISIBLE);
        // Position 0 edits the box color through target 2. Positions 1 and 2 allow sizes from 30
        // up to the screen width or the sticker view height, position 3 a corner radius from 0 to
        // 200, and position 4 a border from 0 to 150.
        TextSticker currentTextSticker = (TextSticker) stickerView.getCurrentSticker();
        if (currentTextSticker != null) {
            switch (operation) {
                case 0:
                    showColorPicker(2);
                    disableViews(View.GONE, View.GONE, View.VISIBLE);
                    break;
                case 1:
                    showSeekBar(7, 30f, getResources().getDisplayMetrics().widthPixels, currentTextSticker.getRectangleDrawable().getWidth());
                    break;
                case 2:
                    showSeekBar(8, 30f, stickerView.getMeasuredHeight(), currentTextSticker.getRectangleDrawable().getHeight());
                    break;
                case 3:
                    showSeekBar(9, 0f, 200f, currentTextSticker.getRectangleDrawable().getRadius());
                    break;
                case 4:
                    showSeekBar(10, 0f, 150f, currentTextSticker.getRectangleDrawable().getStrokeWidth());
                    break;
            }
        } else {
            stickerView.clearSelection();
        }
    }

    /**
     * Positions 0 and 1 come from the child menu and open the style switch or a radius slider (1
     * to 30). Positions 2 to 6 come from the switch and apply no blur, normal, solid, outer or
     * inner at the current radius.
     */
    public void textBlurOperationClick(int operation) {
        Log.d("CheckActive", "textBlurOperationClick: " + operation);
        TextSticker currentTextSticker = (TextSticker) stickerView.getCurrentSticker();
        if (currentTextSticker != null) {
            switch (operation) {
                case 0:
                    toggleSwitch.setTag(Integer.valueOf(3));
                    toggleSwitch.setLabels(buildBlurLabels());
                    // Blur ordinals 0 to 3 (NORMAL, SOLID, OUTER, INNER) sit one place after OFF
                    // in the labels, so SOLID, with ordinal 1, checks position 2.
                    if (currentTextSticker.getBlurMask() != null) {
                        int ordinal = currentTextSticker.getBlurMask().ordinal();
                        if (ordinal >= 0 && ordinal <= 3) {
                            toggleSwitch.updateCheckedPosition(ordinal + 1, false);
                        }
                    } else {
                        toggleSwitch.updateCheckedPosition(0, false);
                    }
                    showLayoutById(R.id.switchLayout);
                    break;
                case 1:
                    showSeekBar(11, 1f, 30f, currentTextSticker.getBlurMaskRadius());
                    break;
                case 2:
                    TextStickerEditor.setBlurStyle(stickerView, null, currentTextSticker.getBlurMaskRadius());
                    break;
                case 3:
                    TextStickerEditor.setBlurStyle(stickerView, BlurMaskFilter.Blur.NORMAL, currentTextSticker.getBlurMaskRadius());
                    break;
                case 4:
                    TextStickerEditor.setBlurStyle(stickerView, BlurMaskFilter.Blur.SOLID, currentTextSticker.getBlurMaskRadius());
                    break;
                case 5:
                    TextStickerEditor.setBlurStyle(stickerView, BlurMaskFilter.Blur.OUTER, currentTextSticker.getBlurMaskRadius());
                    break;
                case 6:
                    TextStickerEditor.setBlurStyle(stickerView, BlurMaskFilter.Blur.INNER, currentTextSticker.getBlurMaskRadius());
                    break;
            }
        } else {
            stickerView.clearSelection();
        }
    }

    /**
     * Sets the context menu, the font panel and the child row, together with the close strip, in
     * one call. Resetting currentLayoutId to -1 lets the next showLayoutById show its panel even
     * if it was the last one shown, which is why callers hide views first and choose the panel
     * after.
     */
    public void disableViews(int visibilityMainMenu, int visibilityFontsView, int visibilityColorView) {
        Log.d("CheckActive", "DisableView: controlsHSMV " + visibilityMainMenu + " - fl_fontLayout: " + visibilityFontsView + " - ln_childControlsHSMV: " + visibilityColorView);
        controlsMenu.setVisibility(visibilityMainMenu);
        FrameLayout fl_fontLayout = findViewById(R.id.fl_fontLayout);
        LinearLayout ln_childControlsHSMV = findViewById(R.id.ln_childControlsHSMV);
        fl_fontLayout.setVisibility(visibilityFontsView);
        currentLayoutId = -1;
        closeFontLayout.setVisibility(visibilityColorView);
        ln_childControlsHSMV.setVisibility(visibilityColorView);
    }

    /**
     * Text context menu. 0 edits the text, 2 opens the text color picker, 3 lists the text box
     * items with the context menu still shown, 6 opens the alignment switch, and 8 opens gradients
     * for the sticker. The remaining positions open the child menu with the same code.
     */
    public void textOperationClick(final int operation) {
        Log.d("CheckActive", "textOperationClick: " + operation);
        switch (operation) {
            case 0:
                editorView.editText();
                break;
            case 1:
            case 4:
            case 5:
            case 7:
            case 9:
            case 10:
            case 11:
                disableViews(View.GONE, View.VISIBLE, View.VISIBLE);
                initChildControls(operation);
                break;
            case 2:
                showColorPicker(1);
                initChildControls(operation);
                break;
            case 3:
                disableViews(View.VISIBLE, View.VISIBLE, View.VISIBLE);
                initChildControls(operation);
                break;
            case 6:
                disableViews(View.GONE, View.VISIBLE, View.VISIBLE);
                toggleSwitch.setTag(Integer.valueOf(6));
                toggleSwitch.setLabels(buildAlignmentLabels());
                // Runs after the tag is set to 6, because updateAlignmentView moves the switch
                // only when the tag is 6.
                updateAlignmentView(((TextSticker) stickerView.getCurrentSticker()).getAlignment());
                showLayoutById(R.id.switchLayout);
                initChildControls(-1);
                break;
            case 8:
                disableViews(View.GONE, View.VISIBLE, View.VISIBLE);
                // Gradients picked next apply to this sticker, not the canvas.
                stickerSelected = true;
                initChildControls(operation);
                break;
        }
    }

    /**
     * Position 0 shows letter spacing times 100 on a slider from 0 to 50, so an extra of 0.05
     * opens at 5. Position 1 shows the line spacing extra on a slider from 0 to 20.
     */
    public void textSpacingOperationClick(int operation) {
        Log.d("CheckActive", "textSpacingOperationClick: " + operation);
        TextSticker currentTextSticker = (TextSticker) stickerView.getCurrentSticker();
        if (currentTextSticker == null) {
            stickerView.clearSelection();
        } else if (operation == 0) {
            showSeekBar(2, 0f, 50f, currentTextSticker.getLetterSpacingExtra() * 100.0f);
        } else if (operation == 1) {
            showSeekBar(1, 0f, 20f, currentTextSticker.getLineSpacingExtra());
        }
    }

    /**
     * Position 0 shows an on/off switch, checked when the stroke width is above 0. Position 1
     * opens a width slider from 0 to 20, and position 2 opens the stroke color through target 3.
     */
    public void textStrokeOperationClick(final int operation) {
        Log.d("CheckActive", "textStrokeOperationClick: " + operation);
        TextSticker stickerText = (TextSticker) stickerView.getCurrentSticker();
        if (stickerText != null) {
            disableViews(View.GONE, View.VISIBLE, View.VISIBLE);
            switch (operation) {
                case 0:
                    toggleSwitch.setTag(Integer.valueOf(2));
                    toggleSwitch.setLabels(buildToggleLabels());
                    toggleSwitch.updateCheckedPosition(stickerText.getStrokeWidth() <= 0.0f ? 0 : 1, false);
                    showLayoutById(R.id.switchLayout);
                    break;
                case 1:
                    showSeekBar(0, 0f, 20f, stickerText.getStrokeWidth());
                    break;
                case 2:
                    showColorPicker(3);
                    disableViews(View.GONE, View.GONE, View.VISIBLE);
                    break;
            }
        } else {
            stickerView.clearSelection();
        }
    }

    /**
     * Background context menu. 0 opens the canvas color picker plus the color child menu, 1 opens
     * gradients for the canvas, 2 the grid switch, and 3 the background picker.
     */
    public void bgOperationClick(int action) {
        Log.d("CheckActive", "bgOperationClick: " + action);
        switch (action) {
            case 0:
                showColorPicker(0);
                initChildControls(2);
                break;
            case 1:
                stickerSelected = false;
                initChildControls(8);
                break;
            case 2:
                toggleSwitch.setTag(Integer.valueOf(0));
                toggleSwitch.setLabels(buildToggleLabels());
                toggleSwitch.updateCheckedPosition(editorView.isGridVisible() ? 1 : 0, false);
                showLayoutById(R.id.switchLayout);
                initChildControls(-1);
                break;
            case 3:
                // Layout variant 1 uses the bgs folder with fit_center off, variants 2 to 5 use
                // bg_layout2, and any other uses bg_layout3. Every variant comes back with request
                // code 3.
                int layoutVariant = EditorView.layoutVariant;
                if (layoutVariant == 1) {
                    beforeNavigate();
                    Intent intent = new Intent(this, ThumbnailActivity.class);
                    intent.putExtra("folder_name", "bgs");
                    intent.putExtra("title", getString(R.string.Pick_Background));
                    intent.putExtra("image_picker", true);
                    intent.putExtra("fit_center", false);
                    intent.putExtra("item_height", 150);
                    startActivityForResult(intent, 3);
                } else if (layoutVariant == 2 || layoutVariant == 3 || layoutVariant == 4 || layoutVariant == 5) {
                    beforeNavigate();
                    Intent i = new Intent(this, ThumbnailActivity.class);
                    i.putExtra("folder_name", "bg_layout2");
                    i.putExtra("title", getString(R.string.Pick_Background));
                    i.putExtra("image_picker", true);
                    i.putExtra("fit_center", true);
                    i.putExtra("item_height", 150);
                    startActivityForResult(i, 3);
                } else {
                    beforeNavigate();
                    Intent i = new Intent(this, ThumbnailActivity.class);
                    i.putExtra("folder_name", "bg_layout3");
                    i.putExtra("title", getString(R.string.Pick_Background));
                    i.putExtra("image_picker", true);
                    i.putExtra("fit_center", true);
                    i.putExtra("item_height", 150);
                    startActivityForResult(i, 3);
                }
                break;
        }
    }

    /**
     * Maps switch positions 0, 1 and 2 to normal, center and opposite alignment and refreshes the
     * menu icon. Any other position returns normal and leaves the icon unchanged.
     */
    public Layout.Alignment toggleAlignmentView(int toggleMode) {
        Log.d("CheckActive", "toggleAlignmentView: " + toggleMode);
        Layout.Alignment mode = Layout.Alignment.ALIGN_NORMAL;
        switch (toggleMode) {
            case 0:
                mode = Layout.Alignment.ALIGN_NORMAL;
                updateAlignmentView(mode);
                break;
            case 1:
                mode = Layout.Alignment.ALIGN_CENTER;
                updateAlignmentView(mode);
                break;
            case 2:
                mode = Layout.Alignment.ALIGN_OPPOSITE;
                updateAlignmentView(mode);
                break;
        }
        return mode;
    }

    /**
     * Position 0 shows the inline colors panel. Positions 1 and 2 open the custom color dialog
     * with two different dialog types, both with an alpha slider. The dialog id is the color view
     * tag, which returns in onColorSelected as the target code.
     */
    public void colorsOperationClick(final int operation) {
        final ColorPickerDialog.Builder dialog;
        Log.d("CheckActive", "colorsOperationClick: " + operation);
        switch (operation) {
            case 0:
                showLayoutById(R.id.colorsLayout);
                break;
            case 1:
                dialog = ColorPickerDialog.newBuilder();
                dialog.setDialogType(1);
                dialog.setDialogId((Integer) colorView.getTag());
                dialog.setAllowCustom(false);
                dialog.setColorShape(0);
                dialog.setShowAlphaSlider(true);
                dialog.show(this);
                break;
            case 2:
                dialog = ColorPickerDialog.newBuilder();
                dialog.setDialogType(0);
                dialog.setDialogId((Integer) colorView.getTag());
                dialog.setAllowPresets(false);
                dialog.setShowAlphaSlider(true);
                dialog.show(this);
                break;
        }
    }

    /**
     * Slider ranges: rotation -180 to 180, x from minus the sticker width to the screen width, y
     * from minus its height to the sticker view height, scale 0 to 100 in tenths, and skews -5 to
     * 5 in tenths. A scale of 1.2 opens at 12.
     */
    public void transformOperationClick(int operation) {
        Log.d("CheckActive", "transformOperationClick: " + operation);
        Sticker currentSticker = stickerView.getCurrentSticker();
        if (currentSticker == null) {
            stickerView.clearSelection();
            return;
        }
        switch (operation) {
            case 0:
                showSeekBar(20, -180f, 180f, currentSticker.getRotation());
                return;
            case 1:
                showSeekBar(21, -currentSticker.getWidth(), getResources().getDisplayMetrics().widthPixels, currentSticker.getMatrixValue(currentSticker.getMatrixValues(), 2));
                return;
            case 2:
                showSeekBar(22, -currentSticker.getHeight(), stickerView.getMeasuredHeight(), currentSticker.getMatrixValue(currentSticker.getMatrixValues(), 5));
                return;
            case 3:
                showSeekBar(23, 0f, 100f, currentSticker.getScale() * 10.0f);
                return;
            case 4:
                showSeekBar(24, -5f, 5f, currentSticker.getMatrixValue(currentSticker.getMatrixValues(), 1) * 10.0f);
                return;
            case 5:
                showSeekBar(25, -5f, 5f, currentSticker.getMatrixValue(currentSticker.getMatrixValues(), 3) * 10.0f);
                return;
            default:
                return;
        }
    }

    /**
     * Positions map to color targets 6 tint, 7 style and 8 outline. Each opens the color wheel
     * with the child row visible.
     */
    public void drawableColorOperationClick(final int operation) {
        Log.d("CheckActive", "drawableColorOperationClick: " + operation);
        AppConstants.enabled = Boolean.TRUE;
        disableViews(View.GONE, View.GONE, View.VISIBLE);
        switch (operation) {
            case 0:
                showColorPicker(6);
                break;
            case 1:
                showColorPicker(7);
                break;
            case 2:
                showColorPicker(8);
                break;
        }
    }

    /**
     * Layout.Alignment ordinals are 0 normal, 1 opposite and 2 center. Each one updates item 6 of
     * the context menu with a left, right or center icon. When the switch is showing alignment
     * (tag 6), it moves the switch to 0, 2 or 1 to match the label order left, center, right.
     */
    public void updateAlignmentView(Layout.Alignment mode) {
        int modeCode = mode.ordinal();
        Log.d("CheckActive", "updateAlignmentView: " + modeCode);
        if (modeCode == 1) {
            controlsMenu.updateItem(6, getString(R.string.Text_Align), R.drawable.ic_format_align_right_black_24dp, false, 0);
            controlsMenu.updateItem(6, getString(R.string.Text_Align), R.drawable.ic_format_align_right_black_24dp, false, 0);
            if ((Integer) toggleSwitch.getTag() == 6) {
                toggleSwitch.updateCheckedPosition(2, false);
            }
        } else if (modeCode == 2) {
            controlsMenu.updateItem(6, getString(R.string.Text_Align), R.drawable.ic_format_align_center_black_24dp, false, 0);
            if ((Integer) toggleSwitch.getTag() == 6) {
                toggleSwitch.updateCheckedPosition(1, false);
            }
        } else if (modeCode == 0) {
            controlsMenu.updateItem(6, getString(R.string.Text_Align), R.drawable.ic_format_align_left_black_24dp, false, 0);
            if ((Integer) toggleSwitch.getTag() == 6) {
                toggleSwitch.updateCheckedPosition(0, false);
            }
        }
    }

    /**
     * When the custom color dialog closes, the child menu highlight goes back to its first item.
     */
    @Override
    public void onDialogDismissed(int dialogId) {
        Log.d("CheckActive", "onDialogDismissed: " + dialogId);
        childControlsMenu.setItemSelected(0);
    }

    /**
     * Image context menu: 0 opens the color child menu, 1 gradients for the sticker, 2 the
     * transform sliders. Without a current sticker, the selection is cleared.
     */
    public void drawableOperationClick(int operation) {
        Log.d("CheckActive", "drawableOperationClick: " + operation);
        if (stickerView.getCurrentSticker() == null) {
            stickerView.clearSelection();
        } else {
            switch (operation) {
                case 0:
                    initChildControls(6);
                    break;
                case 1:
                    stickerSelected = true;
                    initChildControls(8);
                    break;
                case 2:
                    initChildControls(10);
                    break;
            }
        }
    }

    /**
     * Does nothing unless a text sticker is selected. Each position points the picker at a fonts
     * asset folder with its own preview text, then highlights the sticker's current font and shows
     * the panel.
     */
    public void fontsOperationClick(int operation) {
        Log.d("CheckActive", "fontsOperationClick: " + operation);
        if (stickerView.getCurrentSticker() instanceof TextSticker) {
            TextSticker stickerText = (TextSticker) stickerView.getCurrentSticker();
            Log.d("CheckActive", "showLayout: " + stickerText.font);
            switch (operation) {
                case 0:
                    fontPicker.setFontDisplayText("Text");
                    fontPicker.setFontsDirectory("fonts/Simple");
                    break;
                case 1:
                    fontPicker.setFontDisplayText("Text");
                    fontPicker.setFontsDirectory("fonts/Stylish");
                    break;
                case 2:
                    fontPicker.setFontDisplayText("Text");
                    fontPicker.setFontsDirectory("fonts/Decorative");
                    break;
                case 3:
                    fontPicker.setFontDisplayText("Text");
                    fontPicker.setFontsDirectory("fonts/Regular");
                    break;
                case 4:
                    fontPicker.setFontDisplayText("\u0645\u062a\u0646");
                    fontPicker.setFontsDirectory("fonts/Urdu");
                    break;
            }
            fontPicker.adapter.setItemSelected(stickerText.font);
            showLayoutById(R.id.fontLayout);
        }
    }

    /**
     * Callback from the custom dialog; dialogId is the target code passed in colorsOperationClick.
     * After the color is applied, all three view groups are shown and the child menu returns to
     * its first item.
     */
    @Override
    public void onColorSelected(int dialogId, int color) {
        Log.d("CheckActive", "onColorSelected: " + dialogId + " - " + color);
        setColors(color, dialogId);
        disableViews(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        childControlsMenu.setItemSelected(0);
    }

    /**
     * Only RESULT_OK results are handled. Codes: 1011 options, 2 drawing, 3 canvas background, 4
     * collage card, 6 text shader image. Other results with image_picker set add an image sticker,
     * and the rest load a background asset.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("CheckActive", "onActivityResult: " + requestCode + " - " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1011) {
            if (resultCode == RESULT_OK) {
                // Applies the options result: grid visibility and the drawing option, then saves
                // the poster when asked. The main menu is rebuilt so its items match its listener,
                // with drawing-enabled items going to mainOperationClick.
                editorView.setGridVisible(data.getBooleanExtra("EXTRA_DATA", false));
                showDraw = data.getBooleanExtra("EXTRA_DATA_DRAW", false);
                if (data.getBooleanExtra("SAVE_DATA", false)) {
                    beforeNavigate();
                    editorView.saveImage(FileUtils.createImageFile(this, "PosterMaker"));
                }
                if (showDraw) {
                    mainMenu.clearItems();
                    mainMenu.setItems(MenuItemFactory.getMainItemsWithDraw(this));
                    mainMenu.setOnHSMenuClickListener(mainMenuListener);
                } else {
                    mainMenu.clearItems();
                    mainMenu.setItems(MenuItemFactory.getMainItems(this));
                    mainMenu.setOnHSMenuClickListener(mainMenuDrawListener);
                }
            } else {
                Toast.makeText(this, getString(R.string.Show_false), Toast.LENGTH_SHORT).show();
            }
        }

        if (requestCode == 2 && data != null) {
            // The drawing is decoded, compressed to PNG at quality 100 and decoded again from
            // those bytes, so the first bitmap can be recycled. The same bytes are written to the
            // kept copy.
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeFile(data.getStringExtra("DrawingPath"), options);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            bitmap.recycle();
            DrawableSticker drawing = new DrawableSticker(this, new BitmapDrawable(getResources(), BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length)));
            // The drawing screen reuses one file, so the sticker keeps a copy of its own that a
            // saved design can load again.
            File kept = new File(getFilesDir(), "drawing_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(kept)) {
                out.write(byteArray);
                drawing.imagePath = kept.getPath();
            } catch (IOException e) {
                e.printStackTrace();
            }
            stickerView.addSticker(drawing);
        } else {
            final String path = data.getStringExtra("image_path");
            if (path != null) {
                if (requestCode == 3) {
                    Log.d("CheckActive", "onActivityResult: " + path);
                    // The picked path becomes the saved background, and any color or gradient tag
                    // is cleared.
                    savedCard.setBackground(path);
                    stickerView.backgroundTag = "";
                    stickerView.backgroundColor = 0;
                    if (path.startsWith("/data/")) {
                        RequestBuilder<Drawable> request = Glide.with(this).asDrawable();
                        request.load(path);
                        request.into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                stickerView.setBackground(resource);
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                            }
                        });
                    } else {
                        try (InputStream in = getAssets().open(path.substring(9))) {
                            Drawable background = Drawable.createFromStream(in, null);
                            stickerView.setBackground(background);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (requestCode == 4) {
                    // Fills the collage card the editor is handling with the picked image.
                    CollageImageHelper.addCollageCard(this, editorView.getCollageView().getHandlingCardView(), path);
                } else if (requestCode == 6) {
                    // Decodes the asset as a bitmap and uses it as the shader of the current text
                    // sticker.
                    try (InputStream in = getAssets().open(path.substring(9))) {
                        Bitmap shaderBitmap = BitmapFactory.decodeStream(in);
                        TextStickerEditor.setShaderBitmap(stickerView, shaderBitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (data.getBooleanExtra("image_picker", false)) {
                    // Logo and shape picks become a new image sticker once Glide finishes. The
                    // sticker keeps its path for saving and has fitCenter turned off.
                    RequestBuilder<Drawable> request = Glide.with(this).asDrawable();
                    request.load(CollageImageHelper.toGlidePath(path));
                    request.into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            DrawableSticker sticker = new DrawableSticker(PosterMakerActivity.this, resource);
                            sticker.imagePath = path;
                            sticker.fitCenter = false;
                            stickerView.addSticker(sticker);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });
                } else {
                    // For results without the image_picker flag, the path minus its 9-character
                    // prefix becomes a background asset.
                    stickerView.setBackgroundFromAsset(path.substring(9));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is delegated to handleBack from the base activity.
        handleBack();
    }

    /**
     * Setup order: the editor and the sticker callbacks come first because later steps use
     * stickerView. Menus, panels and their -1 tags are set up before any background or card is
     * loaded. Launch extras then add a collage image, a content URI background, and a saved card
     * (isLocal true) or a template chosen by INDEXImage.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupBaseLayout();
        setContentView(R.layout.activity_edit);

        Log.d("CheckActive", "loadImageFromTemplate: " + Resources.getSystem().getDisplayMetrics().widthPixels + " - " + Resources.getSystem().getDisplayMetrics().heightPixels);

        TextView titlename = findViewById(R.id.titleText);
        // The title uses a font file from the stylish fonts folder in assets.
        titlename.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Stylish/f2.ttf"));

        editorView = findViewById(R.id.editorView);
        resultLayout = findViewById(R.id.ln_result);
        initStickerView();

        loadBannerAd();

        // An image_path extra starts the poster with that image in a new collage card.
        if (getIntent().getStringExtra("image_path") != null)
            CollageImageHelper.addCollageCard(this, editorView.getNewCardView(), getIntent().getStringExtra("image_path"));
        // Loads an interstitial only when none is kept from an earlier screen.
        if (AdHolder.secondAd == null) {
            loadInterstitialAd();
        }

        mainMenu = findViewById(R.id.hsmvMain);
        // The item list and listener are chosen together, so the positions in the list match the
        // switch in the listener's method.
        if (showDraw) {
            mainMenu.setItems(MenuItemFactory.getMainItemsWithDraw(this));
            mainMenu.setOnHSMenuClickListener(mainMenuListener);
        } else {
            mainMenu.setItems(MenuItemFactory.getMainItems(this));
            mainMenu.setOnHSMenuClickListener(mainMenuDrawListener);
        }
        mainMenu.notifyDataChanged();

        controlsMenu = findViewById(R.id.controlsHSMV);
        childControlsMenu = findViewById(R.id.childControlsHSMV);
        // Tags start at -1 so the Integer casts in the listeners work before any panel opens, and
        // those calls fall to default branches.
        childControlsMenu.setTag(Integer.valueOf(-1));
        childControlsMenu.setOnHSMenuClickListener(childMenuListener);
        colorView = findViewById(R.id.colorView);
        colorView.setTag(Integer.valueOf(-1));
        colorView.setColorViewListener(this::onColorViewChanged);
        fontPicker = findViewById(R.id.fontPickerView);
        fontPicker.setFontPickerViewListener(fontListener);
        toggleSwitch = findViewById(R.id.toggleSwitch);
        toggleSwitch.setTag(Integer.valueOf(-1));
        toggleSwitch.setOnToggleSwitchChangeListener(toggleSwitchListener);
        seekBar = findViewById(R.id.seekBar);
        seekBar.setTag(Integer.valueOf(-1));
        seekBar.setOnProgressChangeListener(seekBarListener);
        setCloseFontLayout();

        // A content URI background is decoded on the main thread. On any failure, the background
        // is cleared instead.
        if (getIntent().getStringExtra("URIBACKGROUND") != null) {
            String imagePath = getIntent().getStringExtra("URIBACKGROUND");
            Uri newUri = Uri.parse(imagePath);
            try (InputStream in = getContentResolver().openInputStream(newUri)) {
                Drawable background = Drawable.createFromStream(in, imagePath);
                stickerView.setBackground(background);
                savedCard.setBackground(imagePath);
            } catch (Exception e) {
                stickerView.setBackground(null);
            }
        }
        imageIndex = getIntent().getIntExtra("INDEXImage", -1);
        // isLocal defaults to true, so an index sent without that flag is looked up as a saved
        // card.
        localImage = getIntent().getBooleanExtra("isLocal", true);

        if (imageIndex != -1) {
            if (localImage) {
                loadSavedCard();
            } else {
                loadTemplate();
            }
        }
    }

    /**
     * The arrow buttons move the current sticker by 5 units in their direction, then refresh and
     * redraw it. Taps are ignored when no sticker is selected.
     */
    public void onMove(View view) {
        int id = view.getId();
        if (stickerView.getCurrentSticker() != null) {
            switch (id) {
                case R.id.down:
                    stickerView.getCurrentSticker().moveBy(0, 5);
                    break;
                case R.id.left:
                    stickerView.getCurrentSticker().moveBy(-5, 0);
                    break;
                case R.id.right:
                    stickerView.getCurrentSticker().moveBy(5, 0);
                    break;
                case R.id.up:
                    stickerView.getCurrentSticker().moveBy(0, -5);
                    break;
                default:
                    break;
            }
            stickerView.refreshSticker(stickerView.getCurrentSticker());
            stickerView.invalidate();
        }
    }

    /**
     * Positions 0 to 2 open the linear, radial and sweep lists. Whether the gradient goes to a
     * sticker or the canvas was decided earlier through stickerSelected.
     */
    public void gradientsOperationClick(int operation) {
        Log.d("CheckActive", "gradientsOperationClick: " + operation);
        switch (operation) {
            case 0:
                showGradientPicker(0);
                break;
            case 1:
                showGradientPicker(1);
                break;
            case 2:
                showGradientPicker(2);
                break;
        }
    }

    /**
     * States: 0 background items, 1 text items (which also resets the views and sets
     * AppConstants.enabled to false), 2 image items. Nothing is rebuilt when the state is
     * unchanged. On each change the two add buttons are bound again to switch back to the top
     * action row.
     */
    public void initControlsView(int state) {
        Log.d("CheckActive", "initControlsView: " + state);
        if (controlsState != state) {
            if (state == 0) {
                bottomVisible = true;
                controlsMenu.setItems(MenuItemFactory.getBackgroundItems(this));
                controlsMenu.setOnHSMenuClickListener(backgroundMenuListener);
            } else if (state == 1) {
                Log.d("CheckActive", "initControlsView: true 1");
                AppConstants.enabled = Boolean.FALSE;
                setControlsVisibility(View.VISIBLE, View.GONE);
                disableViews(View.VISIBLE, View.GONE, View.GONE);
                controlsMenu.setItems(MenuItemFactory.getTextItems(this));
                controlsMenu.setOnHSMenuClickListener(textMenuListener);
            } else if (state == 2) {
                setControlsVisibility(View.VISIBLE, View.GONE);
                controlsMenu.setItems(MenuItemFactory.getDrawableItems(this));
                controlsMenu.setOnHSMenuClickListener(drawableMenuListener);
            }
            RelativeLayout rl_add_1 = findViewById(R.id.rl_add_1);
            RelativeLayout rl_add_2 = findViewById(R.id.rl_add_2);

            rl_add_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setControlsVisibility(View.GONE, View.VISIBLE);
                }
            });

            rl_add_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setControlsVisibility(View.GONE, View.VISIBLE);
                }
            });

            controlsState = state;
            controlsMenu.notifyDataChanged();
            controlsMenu.scrollToPosition(0);
        }
    }

    /**
     * Goes through onBackPressed, so reset acts exactly like the back button.
     */
    public void resetAll(View view) {
        Log.d("CheckActive", "resetAll: ");
        onBackPressed();
    }

    /**
     * Collects the text stickers as templates, then asks editorView to save the canvas into a new
     * file from FileUtils after beforeNavigate.
     */
    public void saveAll(View view) {
        ArrayList<TextTemplate> texts = new ArrayList<>();
        for (Sticker sticker : editorView.stickerView.getStickers()) {
            if (sticker instanceof TextSticker)
                texts.add(((TextSticker) sticker).toTextTemplate());
        }
        beforeNavigate();
        editorView.saveImage(FileUtils.createImageFile(this, "PosterMaker"));
    }

    /**
     * Reloads the saved card or template this poster came from, or leaves a new poster empty. The
     * toast reports a reset when the poster was touched since the last undo, and otherwise reports
     * it as empty.
     */
    public void undo(View view) {
        Log.d("CheckActive", "undo: ");

        // Both backgrounds and the card's stored one are cleared first, so a saved card or
        // template then reloads from an empty canvas. A new poster (index -1) is left empty.
        stickerView.removeAllStickers();
        stickerView.setBackground(null);
        editorView.setBackground(null);
        savedCard.setBackground("");

        String mess;

        if (imageIndex != -1) {
            setControlsVisibility(View.GONE, View.VISIBLE);
            if (localImage) {
                loadSavedCard();
            } else {
                loadTemplate();
            }
            if (editState == 1) {
                mess = getString(R.string.Reset_successful);
            } else {
                mess = getString(R.string.Empty);
            }
        } else {
            if (editState == 1) {
                mess = getString(R.string.Reset_successful);
            } else {
                mess = getString(R.string.Empty);
            }
        }
        Toast.makeText(this, mess, Toast.LENGTH_SHORT).show();

        // Cleared so that a second undo without new touches reports empty.
        editState = 0;
    }
}
