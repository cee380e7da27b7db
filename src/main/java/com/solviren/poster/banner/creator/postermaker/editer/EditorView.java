/*
 * Runs the poster editor: a collage of photo cards and a sticker layer, with label buttons and
 * popups that edit the selected sticker, reorder layers, change the background and save the
 * result. The constructor reads feature flags from XML attributes, inflates one of several layouts
 * chosen by the static layoutVariant, and then wires the child views in setupViews. Sticker option
 * panels are opened by showPopup, which stores the panel in the popup field; the range bar, colour
 * bar and colour-type switches all read that panel and send values through adjustMode and
 * colorMode. Touches on the sticker canvas and on the cards share lastTapTime for double-tap
 * detection, and both are forwarded to editorListener when one is set.
 */
package com.solviren.poster.banner.creator.postermaker.editer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.listener.EditorViewListener;
import app.editor.listener.StickerOperationAdapter;
import app.ids.ui.listeners.InfoTapListener;
import app.ids.ui.listeners.StickerViewListener;
import app.ids.ui.popup.PopupPanel;
import app.ids.util.drag.ItemDragListener;

import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.listeners.collageview.CollageCard;
import com.solviren.poster.banner.creator.postermaker.listeners.collageview.CollageView;
import com.solviren.poster.banner.creator.postermaker.listeners.collageview.LayerAdapter;
import com.solviren.poster.banner.creator.postermaker.listeners.collageview.LayerDragCallback;
import com.solviren.poster.banner.creator.postermaker.sticker.DensityUtil;
import com.solviren.poster.banner.creator.postermaker.sticker.DrawableSticker;
import com.solviren.poster.banner.creator.postermaker.sticker.ShapeStickerHelper;
import com.solviren.poster.banner.creator.postermaker.sticker.Sticker;
import com.solviren.poster.banner.creator.postermaker.sticker.StickerListAdapter;
import com.solviren.poster.banner.creator.postermaker.sticker.StickerTouchCallback;
import com.solviren.poster.banner.creator.postermaker.sticker.StickerTouchListener;
import com.solviren.poster.banner.creator.postermaker.sticker.StickerView;
import com.solviren.poster.banner.creator.postermaker.sticker.TextSticker;
import com.solviren.poster.banner.creator.postermaker.sticker.TextStickerConfig;
import com.solviren.poster.banner.creator.postermaker.sticker.TextStickerEditor;
import com.solviren.poster.banner.creator.postermaker.views.ColorSeekBar;
import com.solviren.poster.banner.creator.postermaker.views.PixelGridView;
import com.solviren.poster.banner.creator.postermaker.views.SaveOptionsDialog;
import com.solviren.poster.banner.creator.postermaker.views.TriangleLabelView;

import java.io.File;
import java.util.List;

/**
 * FrameLayout whose children come from the inflated layout; the only constructor takes an
 * AttributeSet, so the view is meant to be built from XML or with explicit attributes.
 */
public class EditorView extends FrameLayout {
    public CollageView collageView;
    public StickerView stickerView;
    /**
     * Optional; each call to it is guarded by a null check, so the editor works with no listener
     * set.
     */
    public EditorViewListener editorListener;
    TriangleLabelView bgLabelView;
    /**
     * Recreated each time the layers popup or the background popup's card list is initialised;
     * both drag listeners call startDrag on whichever helper was created last.
     */
    ItemTouchHelper itemTouchHelper;
    private PixelGridView pixelGridView;
    public TriangleLabelView layersLabelView;
    /**
     * Options panel for the current sticker, set by showPopup; setupRangeBar, showColorPicker,
     * showRangeBar, the two hide methods and both colour switches read its content view, so
     * showPopup has to run first. The other popups use local panels and leave this field alone.
     */
    public PopupPanel popup;
    /**
     * Captured from the text sticker when its options open and read by switchTextColorType;
     * hasBorder also follows the outline slider, becoming true for any width above zero.
     */
    public boolean hasBorder;
    public boolean hasStroke;
    // -1: none, 0: alpha, 1: background width, 2: background height, 3: outline, 4: corner radius
    public int adjustMode = -1;
    /**
     * Shared by canvas and card touches, so a sticker-layer touch followed within 200 ms by a card
     * release also counts as a double tap.
     */
    public long lastTapTime = 0;
    public int doubleTapInterval = 200;
    /**
     * Changed through setGridVisible, which also resizes and shows or hides the grid view.
     */
    public boolean gridVisible;
    /**
     * Feature flags read once in the constructor from XML attributes, each false unless the
     * attribute is set.
     */
    private final boolean layersEnabled;
    public final boolean bgLabelEnabled;
    public final boolean addPhotoEnabled;
    public final boolean collageListEnabled;
    public final boolean hasOptionLayout;
    /**
     * Starts from the infoEnabled attribute, but is switched on when a card is added and off when
     * the last card is removed.
     */
    public boolean showInfo;
    
    /**
     * Keeps the layers label count in step with the sticker view and clears the handled card's
     * border when a sticker is deleted or released.
     */
    private StickerOperationAdapter stickerOperationListener = new StickerOperationAdapter() {
        @Override
        public void onStickerDeleted(Sticker sticker) {
            super.onStickerDeleted(sticker);
            if (collageView.getHandlingCardView() != null) {
                collageView.getHandlingCardView().setShowBorder(false);
            }
            // The count is padded to two digits, e.g. 7 stickers show as 07 and 12 as 12; the
            // label then pulses three times over one second.
            layersLabelView.setSecondaryText(String.format("%02d", stickerView.getStickerCount()));
            layersLabelView.startAnimation(createScaleAnimation(3, 1000));
        }

        @Override
        public void onStickerAdded(Sticker sticker) {
            super.onStickerAdded(sticker);
            layersLabelView.setSecondaryText(String.format("%02d", stickerView.getStickerCount()));
            layersLabelView.startAnimation(createScaleAnimation(3, 1000));
        }

        @Override
        public void onStickerReleased(Sticker sticker) {
            super.onStickerReleased(sticker);
            if (collageView.getHandlingCardView() != null) {
                collageView.getHandlingCardView().setShowBorder(false);
            }
        }
    };


    /**
     * The flags are read before inflation because setupViews, called at the end, decides from them
     * which labels to hide or wire.
     */
    public EditorView(Context context,  AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditorView);
            showInfo = typedArray.getBoolean(R.styleable.EditorView_infoEnabled, false);
            bgLabelEnabled = typedArray.getBoolean(R.styleable.EditorView_bgLabelEnabled, false);
            layersEnabled = typedArray.getBoolean(R.styleable.EditorView_stickerPanelEnabled, false);
            typedArray.getBoolean(R.styleable.EditorView_showStickerList, false);
            hasOptionLayout = typedArray.getBoolean(R.styleable.EditorView_stickerOptionsEnabled, false);
            addPhotoEnabled = typedArray.getBoolean(R.styleable.EditorView_allowPhoto, false);
            collageListEnabled = typedArray.getBoolean(R.styleable.EditorView_photoListEnabled, false);
            typedArray.getBoolean(R.styleable.EditorView_allowBackground, false);

            // Values 1 to 11 choose a numbered layout and any other value, including the default
            // 0, the default layout; being static, it has to be set before construction and
            // applies to every instance built afterwards.
            switch (layoutVariant) {
                case 1:
                    LayoutInflater.from(context).inflate(R.layout.layout_editor_view_1, this, true);
                    break;
                case 2:
                    LayoutInflater.from(context).inflate(R.layout.layout_editor_view_2, this, true);
                    break;
                case 3:
                    LayoutInflater.from(context).inflate(R.layout.layout_editor_view_3, this, true);
                    break;
                case 4:
                    LayoutInflater.from(context).inflate(R.layout.layout_editor_view_4, this, true);
                    break;
                case 5:
                    LayoutInflater.from(context).inflate(R.layout.layout_editor_view_5, this, true);
                    break;
                case 6:
                    LayoutInflater.from(context).inflate(R.layout.layout_editor_view_6, this, true);
                    break;
                case 7:
                    LayoutInflater.from(context).inflate(R.layout.layout_editor_view_7, this, true);
                    break;
                case 8:
                    LayoutInflater.from(context).inflate(R.layout.layout_editor_view_8, this, true);
                    break;
                case 9:
                    LayoutInflater.from(context).inflate(R.layout.layout_editor_view_9, this, true);
                    break;
                case 10:
                    LayoutInflater.from(context).inflate(R.layout.layout_editor_view_10, this, true);
                    break;
                case 11:
                    LayoutInflater.from(context).inflate(R.layout.layout_editor_view_11, this, true);
                    break;
                default:
                    LayoutInflater.from(context).inflate(R.layout.layout_editor_view_default, this, true);
                    break;
            }
            // Runs inside the try so the typed array is recycled in finally even if inflation or
            // setup throws.
            setupViews();
        } finally {
            if (typedArray != null)
                typedArray.recycle();
        }
    }

    /**
     * Looks up each child by id and hides or wires the labels by the flags; the results are used
     * without null checks, so every layout variant needs all of these ids.
     */
    @SuppressLint("WrongConstant")
    private void setupViews() {
        
        TextView infoText = findViewById(R.id.infoText);
        // With info off the text starts hidden, but onCardAdded below can still show it later.
        if (showInfo) {
            infoText.setOnClickListener(new InfoTapListener() {
                @Override
                public void onDoubleTap(View v) {
                    // A double tap on the info text opens the background popup anchored on the
                    // background label, and only when that label is enabled.
                    if (bgLabelEnabled)
                        showBackgroundPopup(findViewById(R.id.bgLabelView));
                }

                @Override
                public void onSingleTap(View v) {

                }
            });
        } else {
            infoText.setVisibility(View.GONE);
        }

        
        bgLabelView = findViewById(R.id.bgLabelView);
        if (this.bgLabelEnabled) {
            this.bgLabelView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBackgroundPopup(v);
                }
            });
        } else {
            bgLabelView.setVisibility(View.GONE);
        }

        pixelGridView = findViewById(R.id.pixelGridView);

        layersLabelView = findViewById(R.id.layersLabelView);
        // The layers label is clickable only when the sticker panel flag is set; otherwise it is
        // hidden and the count updates in stickerOperationListener go to an invisible view.
        if (this.layersEnabled) {
            layersLabelView.setOnClickListener(layersClickListener);
        } else {
            layersLabelView.setVisibility(View.GONE);
        }

        stickerView = findViewById(R.id.stickerView);
        stickerView.setup();

        
        // The extra corner icon opens the options panel for the current sticker, choosing the
        // layout by sticker type.
        stickerView.addIcon(R.drawable.sticker_ic_more_vert_white_18dp, new StickerTouchListener() {
            @Override
            public void onTouchDown(StickerView v, MotionEvent event) {

            }

            @Override
            public void onTouchUp(StickerView v, MotionEvent event) {

            }

            @Override
            public void onIconClick(StickerView v, MotionEvent event) {
                Sticker sticker = v.getCurrentSticker();
                float[] p = v.getStickerBounds(sticker);
                // The width is the span between the first and third bound values and is handed to
                // showPopup as the sticker width.
                int totalWidth = (int) (p[2] - p[0]);
                if (sticker instanceof TextSticker) {
                    // Text stickers start on text colour and capture their stroke and border
                    // state, which shapes the colour-type cycle; drawable stickers start on shape
                    // fill.
                    colorMode = 0;
                    hasStroke = ((TextSticker) sticker).hasStroke();
                    hasBorder = ((TextSticker) sticker).hasRectangleBorder();
                    showPopup(R.layout.layout_popup_text_sticker, textOptionsCallback, totalWidth);
                } else if (sticker instanceof DrawableSticker) {
                    colorMode = 4;
                    showPopup(R.layout.layout_popup_drw_sticker, drawOptionsCallback, totalWidth);
                }
                // Places the panel at the position given by bound indices 4 and 5, lifted 160 dp
                // above it.
                popup.showAtPosition(v, 0, 3, (int) p[4], (int) (p[5] - DensityUtil.dp(160)));
            }
        });

        stickerView.setOnStickerOperationListener(stickerOperationListener);

        stickerView.setOnStickerViewListener(new StickerViewListener() {
            @Override
            public void onTouch(MotionEvent event) {

                // Every canvas touch is forwarded before the double-tap check.
                if (editorListener != null)
                    editorListener.onCanvasTouch(event);

                // a second touch within the interval counts as a double tap
                long tapTime = SystemClock.uptimeMillis();
                // E.g. touches at 1000 ms and 1150 ms differ by 150, under the 200 ms interval, so
                // the background popup opens when its label is enabled; lastTapTime is updated
                // either way.
                if (tapTime - lastTapTime < doubleTapInterval) {
                    if (bgLabelEnabled)
                        showBackgroundPopup(findViewById(R.id.bgLabelView));
                }

                lastTapTime = tapTime;
            }
        });

        collageView = findViewById(R.id.collageView);

        collageView.setOnCardTouchListener(new CollageView.CardTouchListener() {
            @Override
            public void onCardTouch(View handlingCard, MotionEvent event) {
                // Touching a card drops the sticker selection so the card is the only layer being
                // handled.
                stickerView.setHandlingSticker(null);
                if (editorListener != null)
                    editorListener.onCanvasTouch(event);
                // Only releases are timed here, so two card releases within doubleTapInterval open
                // the card menu for that card.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    long tapTime = SystemClock.uptimeMillis();
                    if (tapTime - lastTapTime < doubleTapInterval) {
                        showStickerMenu(handlingCard);
                    }
                    lastTapTime = tapTime;
                }
            }

            @Override
            public void onCardRemoved(CollageCard card) {
                // Hides the info text once the last card is gone; onCardAdded shows it again for
                // the next card even if infoEnabled was false.
                if (showInfo && !collageView.hasCards()) {
                    showInfo = false;
                    infoText.setVisibility(GONE);
                }
            }

            @Override
            public void onCardAdded(CollageCard card) {
                if (!showInfo) {
                    showInfo = true;
                    infoText.setVisibility(VISIBLE);
                }
            }
        });
    }

    /**
     * Toggles a shape sticker between the fill (4) and stroke (5) colour targets and sets the
     * switch icon to match; any other mode is left as it is and gets the fill icon.
     */
    public void switchColorMode() {
        int resId;
        if (colorMode == 4) {
            colorMode = 5;
            resId = R.drawable.ic_colorize_black_24dp;
        } else {
            if (colorMode == 5) {
                colorMode = 4;
            }
            resId = R.drawable.ic_format_color_fill_white_24dp;
        }
        ((TextView) popup.getContentView().findViewById(R.id.colorTypeSwitch))
                .setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    /**
     * Drives the background popup's card list: each move refreshes the collage, and a drag start
     * is handed to the current itemTouchHelper.
     */
    ItemDragListener collageListListener = new ItemDragListener() {
        @Override
        public void onItemMoved(int fromPosition, int toPosition) {
            collageView.refreshCards();
        }

        @Override
        public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
            itemTouchHelper.startDrag(viewHolder);
        }
    };

    private View.OnClickListener layersClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showLayersPopup(v);
        }
    };

    /**
     * Drives the layers list: each move redraws the sticker view so the new order shows at once.
     */
    ItemDragListener stickerListListener = new ItemDragListener() {
        @Override
        public void onItemMoved(int fromPosition, int toPosition) {
            stickerView.invalidate();
        }

        @Override
        public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
            itemTouchHelper.startDrag(viewHolder);
        }
    };

    /**
     * Wires the text sticker panel; the background width, height, radius and outline buttons are
     * bound only when the option row is enabled, otherwise the row is hidden, while colour, colour
     * type, edit and the shared buttons are bound in both cases.
     */
    public PopupPanel.Initializer textOptionsCallback = new PopupPanel.Initializer() {
        @SuppressLint("WrongConstant")
        @Override
        public void onInit(View contentView, PopupPanel popup) {
            if (hasOptionLayout) {
                contentView.findViewById(R.id.textBgWidth).setOnClickListener(textOptionClickListener);
                contentView.findViewById(R.id.textBgHeight).setOnClickListener(textOptionClickListener);
                contentView.findViewById(R.id.textBgRound).setOnClickListener(textOptionClickListener);
                contentView.findViewById(R.id.textBgOutline).setOnClickListener(textOptionClickListener);
            } else {
                contentView.findViewById(R.id.optionLayout).setVisibility(View.GONE);
            }
            contentView.findViewById(R.id.colorSticker).setOnClickListener(textOptionClickListener);
            contentView.findViewById(R.id.colorTypeSwitch).setOnClickListener(textOptionClickListener);
            TextView customSticker = contentView.findViewById(R.id.customSticker);
            customSticker.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sticker_ic_edit_white_24dp,
                    0, 0, 0);
            contentView.findViewById(R.id.customSticker).setOnClickListener(textOptionClickListener);
            bindOptionButtons(contentView);
        }
    };

    /**
     * Each range button sets adjustMode, loads the seek bar with that setting's range and the
     * sticker's current value, then falls through to showRangeBar; colour buttons return early so
     * the range bar stays hidden.
     */
    public View.OnClickListener textOptionClickListener = new View.OnClickListener() {
        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // Editing pushes the current sticker's settings back through updateText and closes the
            // panel.
            if (viewId == R.id.customSticker) {
                editText();
                popup.dismiss();
            } else {
                if (viewId == R.id.textBgWidth) {
                    adjustMode = 1;
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    // The range runs from 0 to the screen width in pixels, e.g. 0 to 1080 on a
                    // 1080-pixel-wide display; the seek bar callback ignores values of 50 or less.
                    int maxWidth = dm.widthPixels;
                    // The cast relies on this listener being attached only to the text sticker
                    // panel.
                    int progress = ((TextSticker) stickerView.getCurrentSticker()).getRectangleDrawable().getWidth();
                    setupRangeBar(0, maxWidth, progress);
                } else if (viewId == R.id.textBgHeight) {
                    adjustMode = 2;
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    int maxHeight = dm.heightPixels;
                    int progress = ((TextSticker) stickerView.getCurrentSticker()).getRectangleDrawable().getHeight();
                    setupRangeBar(0, maxHeight, progress);
                } else if (viewId == R.id.textBgRound) {
                    adjustMode = 4;
                    int progress = ((TextSticker) stickerView.getCurrentSticker()).getRectangleDrawable().getRadius();
                    // Corner radius is capped at 200 here and outline width at 150 below.
                    setupRangeBar(0, 200, progress);
                    popup.getContentView().findViewById(R.id.rangeBarLayout).setVisibility(View.VISIBLE);
                } else if (viewId == R.id.textBgOutline) {
                    adjustMode = 3;
                    int progress = ((TextSticker) stickerView.getCurrentSticker()).getRectangleDrawable().getStrokeWidth();
                    setupRangeBar(0, 150, progress);
                } else if (viewId == R.id.colorSticker) {
                    // Picking colour resets the target to text colour before the picker opens, so
                    // each visit starts at the first step of the cycle.
                    colorMode = 0;
                    ((TextView) popup.getContentView().findViewById(R.id.colorTypeSwitch))
                            .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_format_color_text_white_24dp, 0, 0, 0);
                    showColorPicker();
                    return;
                } else if (viewId == R.id.colorTypeSwitch) {
                    switchTextColorType();
                    return;
                } else {
                    // Unknown ids return here, so showRangeBar is reached only by the four range
                    // buttons.
                    return;
                }
                showRangeBar();
            }
        }
    };

    // 0..3 pick the text colour target, 4 and 5 the shape fill and stroke
    public int colorMode = 0;

    /**
     * Mirrors the text panel for drawable stickers: the option row holds shape buttons, and the
     * edit button gets a refresh icon and sets a shape type instead of editing text.
     */
    public PopupPanel.Initializer drawOptionsCallback = new PopupPanel.Initializer() {
        @SuppressLint("WrongConstant")
        @Override
        public void onInit(View contentView, PopupPanel popup) {
            if (hasOptionLayout) {
                contentView.findViewById(R.id.drwHeart).setOnClickListener(drawClickListener);
                contentView.findViewById(R.id.drwCircle).setOnClickListener(drawClickListener);
                contentView.findViewById(R.id.drwSquare).setOnClickListener(drawClickListener);
                contentView.findViewById(R.id.drwStar).setOnClickListener(drawClickListener);
            } else {
                contentView.findViewById(R.id.optionLayout).setVisibility(View.GONE);
            }
            contentView.findViewById(R.id.colorSticker).setOnClickListener(drawClickListener);
            contentView.findViewById(R.id.colorTypeSwitch).setOnClickListener(drawClickListener);
            TextView customSticker = contentView.findViewById(R.id.customSticker);
            customSticker.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_refresh_white_24dp,
                    0, 0, 0);
            contentView.findViewById(R.id.customSticker).setOnClickListener(drawClickListener);
            bindOptionButtons(contentView);
        }
    };

    public View.OnClickListener drawClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // Each shape button passes its fixed shape code, with the sticker view, to
            // ShapeStickerHelper.
            if (viewId == R.id.drwHeart) {
                ShapeStickerHelper.setShapeType(stickerView, 0);
            } else if (viewId == R.id.drwCircle) {
                ShapeStickerHelper.setShapeType(stickerView, 1);
            } else if (viewId == R.id.drwSquare) {
                ShapeStickerHelper.setShapeType(stickerView, 3);
            } else if (viewId == R.id.drwStar) {
                ShapeStickerHelper.setShapeType(stickerView, 5);
            } else if (viewId == R.id.customSticker) {
                ShapeStickerHelper.setShapeType(stickerView, 6);
            } else if (viewId == R.id.colorSticker) {
                // Picking colour resets the target to fill and shows the fill icon before the
                // picker opens.
                colorMode = 4;
                ((TextView) popup.getContentView().findViewById(R.id.colorTypeSwitch))
                        .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_format_color_fill_white_24dp, 0, 0, 0);
                showColorPicker();
            } else if (viewId == R.id.colorTypeSwitch) {
                switchColorMode();
            }
        }
    };

    /**
     * Handles the buttons both sticker panels share: alpha opens the range bar over 0 to 255
     * starting from the sticker's current alpha, copy and flip act and close the panel, and the
     * two Done buttons close their bars.
     */
    private View.OnClickListener commonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.alphaSticker) {
                adjustMode = 0;
                setupRangeBar(0, 255, stickerView.getCurrentSticker().getAlpha());
                showRangeBar();
            } else if (viewId == R.id.rangeValueDone) {
                hideRangePanel();
            } else if (viewId == R.id.copySticker) {
                stickerView.duplicate(stickerView.getCurrentSticker());
                popup.dismiss();
            } else if (viewId == R.id.flipSticker) {
                stickerView.flip(1);
                popup.dismiss();
            } else if (viewId == R.id.colorValueDone) {
                hideColorPanel();
            }
        }
    };

    @SuppressLint("WrongConstant")
    public void hideColorPanel() {
        popup.getContentView().findViewById(R.id.colorBarLayout).setVisibility(View.GONE);
        if (hasOptionLayout) {
            popup.getContentView().findViewById(R.id.optionLayout).setVisibility(View.VISIBLE);
        }
        adjustMode = -1;
    }

    @SuppressLint("WrongConstant")
    public void hideRangePanel() {
        popup.getContentView().findViewById(R.id.rangeBarLayout).setVisibility(View.GONE);
        if (hasOptionLayout) {
            popup.getContentView().findViewById(R.id.optionLayout).setVisibility(View.VISIBLE);
        }
        adjustMode = -1;
    }

    /**
     * Builds and shows the panel with its initializer, then stores it in popup for the helper
     * methods; onIconClick positions it afterwards, and dismissal resets adjustMode to -1.
     */
    public void showPopup(@LayoutRes int layoutId, PopupPanel.Initializer initializer, int stickerWidth) {
        PopupPanel panel = PopupPanel.create()
                .setLayout(getContext(), layoutId)
                .setAnimationStyle(R.style.LeftTopPopAnim)
                .setFocusable(true);
        panel.setInitializer(initializer);
        panel.show();
        popup = panel;
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                adjustMode = -1;
            }
        });
    }

    /**
     * Binds the five buttons shared by the text and drawable panels to commonClickListener; both
     * layouts need all five ids.
     */
    public void bindOptionButtons(View view) {
        view.findViewById(R.id.rangeValueDone).setOnClickListener(commonClickListener);
        view.findViewById(R.id.colorValueDone).setOnClickListener(commonClickListener);
        view.findViewById(R.id.alphaSticker).setOnClickListener(commonClickListener);
        view.findViewById(R.id.copySticker).setOnClickListener(commonClickListener);
        view.findViewById(R.id.flipSticker).setOnClickListener(commonClickListener);
    }

    public void refreshStickers() {
        stickerView.showAddTextDialog();
    }

     public CollageView getCollageView() {
        return collageView;
    }

    /**
     * Adds a card set to fit the screen and returns collageView's handling card after the add
     * rather than the local instance.
     */
    public CollageCard getNewCardView() {
        CollageCard collageCard = new CollageCard(getContext());
        collageCard.setFitScreen(true);
        collageView.addCard(collageCard);
        return collageView.getHandlingCardView();
    }

    public StickerOperationAdapter getOnStickerOperationAdapter() {
        return stickerOperationListener;
    }

     public StickerView getStickerView() {
        return stickerView;
    }

     public boolean isGridVisible() {
        return gridVisible;
    }

     /**
      * Does nothing when there are no stickers; otherwise lists them with dividers, makes rows
      * draggable through a fresh itemTouchHelper, and selecting a row makes that sticker the
      * handled one.
      */
     public void showLayersPopup(View view) {
        if (stickerView.getStickerCount() > 0) {
            PopupPanel popup = PopupPanel.create()
                    .setLayout(getContext(), R.layout.layout_layers_view)
                    .setAnimationStyle(R.style.LeftTopPopAnim)
                    .setFocusable(true);
            popup.setInitializer(new PopupPanel.Initializer() {
                        @Override
                        public void onInit(View contentView, PopupPanel popup) {
                            RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
                            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
                            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.divider_horizontal_bg);
                            dividerItemDecoration.setDrawable(drawable);
                            recyclerView.addItemDecoration(dividerItemDecoration);
                            List<Sticker> stickers = stickerView.getStickers();
                            StickerListAdapter adapter = new StickerListAdapter(stickers, stickerListListener);
                            adapter.setListListener(new StickerListAdapter.StickerListListener() {
                                @Override
                                public void onLockChanged(boolean isUnlocked) {

                                }

                                @Override
                                public void onDeselected(boolean isNothingLeft) {
                                    stickerView.setHandlingSticker(null);

                                }

                                @Override
                                public void onStickerSelected(Sticker sticker) {
                                    // Selection is applied to the sticker view first, then
                                    // reported to editorListener when set.
                                    stickerView.setHandlingSticker(sticker);
                                    if (editorListener != null)
                                        editorListener.onStickerFocused(sticker);
                                }
                            });
                            StickerTouchCallback callback = new StickerTouchCallback(adapter);
                            // The helper is created before the adapter is set, so
                            // stickerListListener can start drags as soon as rows exist.
                            itemTouchHelper = new ItemTouchHelper(callback);
                            itemTouchHelper.attachToRecyclerView(recyclerView);

                            recyclerView.setAdapter(adapter);
                        }
                    });
            popup.show();
            popup.showAt(view, 0, 1);
        }
    }

     /**
      * Offers JPEG, PNG and a third choice; both save options hide the card border and give a
      * background-less sticker view a white one before writing, then report the file's absolute
      * path.
      */
     public void saveImage(final File file) {
        SaveOptionsDialog.show(getContext(), getContext().getString(R.string.Save_this_poster_as), "JPEG", "PNG", new SaveOptionsDialog.SaveOptionListener() {
            @Override
            public void onOptionSelected(SaveOptionsDialog dialog, int option) {
                if (option == 1) {
                    collageView.hideHandlingBorder();
                    if (stickerView.getBackground() == null) {
                        stickerView.setBackground(new ColorDrawable(Color.WHITE));
                    }
                    stickerView.saveToFile(file, Bitmap.CompressFormat.JPEG);
                    if (editorListener != null)
                        editorListener.onSave(file.getAbsolutePath());
                } else if (option == 2) {
                    collageView.hideHandlingBorder();
                    if (stickerView.getBackground() == null) {
                        stickerView.setBackground(new ColorDrawable(Color.WHITE));
                    }
                    stickerView.saveToFile(file, Bitmap.CompressFormat.PNG);
                    if (editorListener != null)
                        editorListener.onSave(file.getAbsolutePath());
                } else if (option == 3) {
                    // Only option 3 closes the dialog in this listener.
                    dialog.dismiss();
                }
            }
        });
    }

     /**
      * Scales from 100% to 120% around the centre; CycleInterpolator turns it into repeatCount
      * back-and-forth pulses within duration, e.g. 3 pulses in 1000 ms for the layer count label.
      */
     public ScaleAnimation createScaleAnimation(int repeatCount, long duration) {
        final ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new CycleInterpolator(repeatCount));
        scaleAnimation.setDuration(duration);
        return scaleAnimation;
    }

     /**
      * Sets the bar's maximum and current value and replaces its listener; the listener reads
      * adjustMode on every change, so the mode has to be set before the user moves the bar.
      */
     public void setupRangeBar(int min, int max, int progress) {
        SeekBar seekBar = popup.getContentView().findViewById(R.id.rangeBar);
        seekBar.setMax(max);
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (adjustMode == 0) {
                    TextStickerEditor.setStickerAlpha(stickerView, progress);
                } else if (adjustMode == 1) {
                    // Width and height values of 50 or less are ignored, e.g. dragging to 40 keeps
                    // the previous size.
                    if (progress > 50)
                        TextStickerEditor.setRectangleWidth(stickerView, progress);
                } else if (adjustMode == 2) {
                    if (progress > 50)
                        TextStickerEditor.setRectangleHeight(stickerView, progress);
                } else if (adjustMode == 3) {
                    // An outline of 0 clears hasBorder, which drops the border colour step from
                    // switchTextColorType.
                    hasBorder = progress > 0;
                    TextStickerEditor.setRectangleStroke(stickerView, progress);
                } else if (adjustMode == 4) {
                    TextStickerEditor.setRectangleRadius(stickerView, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

     /**
      * Opens a 200 dp panel held in a local variable, so the sticker options popup field is
      * untouched; it sets solid or gradient backgrounds, toggles the grid and, when photos are
      * allowed, offers picking a background and reordering cards.
      */
     public void showBackgroundPopup(View view) {
        PopupPanel popup = PopupPanel.create()
                .setLayout(getContext(), R.layout.layout_popup_background)
                .setWidth(DensityUtil.dp(200))
                .setAnimationStyle(R.style.RightTopPopAnim)
                .setFocusable(true);
        popup.setInitializer(new PopupPanel.Initializer() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onInit(View contentView, PopupPanel popup) {
                        ColorSeekBar bgColorSeekBar = contentView.findViewById(R.id.colorSeekBar);
                        bgColorSeekBar.setOnColorChangeListener(new ColorSeekBar.ColorChangeListener() {
                            @Override
                            public void onColorChanged(int color) {
                                // Each colour change replaces the background with a new solid
                                // drawable.
                                stickerView.setBackground(new ColorDrawable(color));
                            }
                        });
                        final TextView pickGradient = contentView.findViewById(R.id.pickGradient);
                        pickGradient.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the gradient list anchored on the sticker view in
                                // background mode, then closes this panel.
                                showGradientPopup(stickerView, false);
                                popup.dismiss();
                            }
                        });
                        final TextView pixelGrid = contentView.findViewById(R.id.pixelGridViewSwitch);
                        if (gridVisible) {
                            pixelGrid.setText(getContext().getString(R.string.HideGrid));
                            pixelGrid.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_grid_off_white_24dp, 0, 0, 0);
                        } else {
                            pixelGrid.setText(getContext().getString(R.string.ShowGrid));
                            pixelGrid.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_grid_on_white_24dp, 0, 0, 0);
                        }
                        pixelGrid.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Label and icon are flipped after setGridVisible so they
                                        // name the action now available.
                                        setGridVisible(!gridVisible);
                                        if (gridVisible) {
                                            pixelGrid.setText(getContext().getString(R.string.HideGrid));
                                            pixelGrid.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_grid_off_white_24dp, 0, 0, 0);
                                        } else {
                                            pixelGrid.setText(getContext().getString(R.string.ShowGrid));
                                            pixelGrid.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_grid_on_white_24dp, 0, 0, 0);
                                        }
                                        popup.dismiss();
                                    }
                                }
                        );
                        final TextView addPhoto = contentView.findViewById(R.id.addPhoto);
                        if (addPhotoEnabled) {
                            addPhoto.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (editorListener != null)
                                        editorListener.onPickBackground();
                                    popup.dismiss();
                                }
                            });
                            // The card list is built only when both photos and the list are
                            // enabled; it adapts collageView's cards, and clicking one makes it
                            // the handled card.
                            if (collageListEnabled) {
                                RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
                                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
                                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.divider_horizontal_bg);
                                dividerItemDecoration.setDrawable(drawable);
                                recyclerView.addItemDecoration(dividerItemDecoration);
                                LayerAdapter adapter = new LayerAdapter(collageView.getListCards(), collageListListener);
                                adapter.setActionListener(new LayerAdapter.LayerActionListener() {
                                    @Override
                                    public void onLockChanged(boolean isLocked) {

                                    }

                                    @Override
                                    public void onCardClicked(CollageCard card) {
                                        collageView.setHandlingCardView(card);
                                    }
                                });
                                LayerDragCallback callback = new LayerDragCallback(adapter);
                                itemTouchHelper = new ItemTouchHelper(callback);
                                itemTouchHelper.attachToRecyclerView(recyclerView);

                                recyclerView.setAdapter(adapter);
                            }
                        } else {
                            addPhoto.setVisibility(View.GONE);
                        }
                    }
                });
        popup.show();
        popup.showAt(view, 0, 1);
    }

     /**
      * Opens the card menu just above the tapped card, at its on-screen x and its y minus its
      * height; remove, lock toggle and replace each close the menu.
      */
     public void showStickerMenu(View view) {
        int[] offsets = new int[2];
        view.getLocationOnScreen(offsets);
        PopupPanel popup = PopupPanel.create()
                .setLayout(getContext(), R.layout.layout_popup_bg_sticker)
                .setAnimationStyle(R.style.RightTopPopAnim)
                .setFocusable(true);
        popup.setInitializer(new PopupPanel.Initializer() {
                    @Override
                    public void onInit(View contentView, PopupPanel popup) {
                        TextView removeBg = contentView.findViewById(R.id.bgRemove);
                        removeBg.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                collageView.removeHandlingCard();
                                popup.dismiss();
                            }
                        });
                        TextView lock = contentView.findViewById(R.id.bgLock);
                        // A locked card gets the unlock text and icon; an unlocked one keeps the
                        // layout's own lock label.
                        if (collageView.getHandlingCardView().isCardLocked()) {
                            lock.setText("UnLock");
                            lock.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sticker_ic_lock_open_white_24dp, 0, 0, 0);
                        }
                        lock.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                collageView.toggleHandlingCardLock();
                                popup.dismiss();
                            }
                        });
                        TextView replace = contentView.findViewById(R.id.bgReplace);
                        replace.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Replacing is delegated to editorListener, which is notified only
                                // when set.
                                if (editorListener != null)
                                    editorListener.onPickBackgroundCollage();
                                popup.dismiss();
                            }
                        });
                    }
                });
        popup.show();
        popup.showWithGravity(view, Gravity.CENTER_VERTICAL, offsets[0], offsets[1] - view.getHeight());
    }

    @SuppressLint("WrongConstant")
     public void showColorPicker() {
        if (hasOptionLayout) {
            popup.getContentView().findViewById(R.id.optionLayout).setVisibility(View.GONE);
        }
        popup.getContentView().findViewById(R.id.rangeBarLayout).setVisibility(View.GONE);
        popup.getContentView().findViewById(R.id.colorBarLayout).setVisibility(View.VISIBLE);
        ColorSeekBar bgColorSeekBar = popup.getContentView().findViewById(R.id.colorSeekBar);
        bgColorSeekBar.setOnColorChangeListener(new ColorSeekBar.ColorChangeListener() {
            @Override
            public void onColorChanged(int color) {
                if (colorMode == 0) {
                    TextStickerEditor.setTextColor(stickerView, color);
                } else if (colorMode == 1) {
                    TextStickerEditor.setTextBackgroundColor(stickerView, color);
                } else if (colorMode == 2) {
                    TextStickerEditor.setTextStrokeColor(stickerView, color);
                } else if (colorMode == 3) {
                    TextStickerEditor.setBackgroundStrokeColor(stickerView, color);
                } else if (colorMode == 4) {
                    ShapeStickerHelper.setShapeFillColor(stickerView, color);
                } else if (colorMode == 5) {
                    ShapeStickerHelper.setShapeStrokeColor(stickerView, color);
                }
            }
        });
    }

     /**
      * textGradient picks both list and placement: true anchors at the bottom of view, false at
      * its end and vertically centred; GradientPanel fills the list.
      */
     public void showGradientPopup(View view, final boolean textGradient) {
        PopupPanel popup = PopupPanel.create()
                .setLayout(getContext(), R.layout.layout_gradient_view)
                .setAnimationStyle(textGradient ? R.style.RightBottomPopAnim : R.style.RightTopPopAnim)
                .setFocusable(true);
        popup.setInitializer(new GradientPanel(this, textGradient));
        popup.show();
        popup.showWithGravity(view, textGradient ? Gravity.BOTTOM : Gravity.END | Gravity.CENTER_VERTICAL, 0, 0);
    }

     /**
      * Sizes the grid at one cell per 100 measured pixels, e.g. 1080 by 1920 gives 10 columns and
      * 19 rows; before the view is measured both counts are 0.
      */
     public void setGridVisible(boolean gridVisible) {
        this.gridVisible = gridVisible;
        pixelGridView.setNumColumns(getMeasuredWidth() / 100);
        pixelGridView.setNumRows(getMeasuredHeight() / 100);
        pixelGridView.setVisibility(gridVisible ? View.VISIBLE : View.GONE);
    }

    @SuppressLint("WrongConstant")
     public void showRangeBar() {
        if (hasOptionLayout) {
            popup.getContentView().findViewById(R.id.optionLayout).setVisibility(View.GONE);
        }
        popup.getContentView().findViewById(R.id.colorBarLayout).setVisibility(View.GONE);
        popup.getContentView().findViewById(R.id.rangeBarLayout).setVisibility(View.VISIBLE);
    }

     /**
      * Cycles the text colour target: 0 goes to 1, 1 goes to 3 when the sticker has a border, 1 or
      * 3 go to 2 when it has stroke and otherwise to 0, and anything else returns to 0. E.g. with
      * border and stroke the order is 0, 1, 3, 2, 0; with neither it is 0, 1, 0.
      */
     public void switchTextColorType() {
        int resId;
        if (colorMode == 0) {
            colorMode = 1;
            resId = R.drawable.ic_format_color_fill_white_24dp;
        } else if (colorMode == 1 && hasBorder) {
            colorMode = 3;
            resId = R.drawable.ic_border_color_white_24dp;
        } else if (colorMode == 3 || colorMode == 1) {
            if (hasStroke) {
                colorMode = 2;
                resId = R.drawable.ic_format_text_strok_24dp;
            } else {
                colorMode = 0;
                resId = R.drawable.ic_format_color_text_white_24dp;
            }
        } else {
            colorMode = 0;
            resId = R.drawable.ic_format_color_text_white_24dp;
        }
        ((TextView) popup.getContentView().findViewById(R.id.colorTypeSwitch))
                .setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }
     public void setEditorViewListener(EditorViewListener editorListener) {
        this.editorListener = editorListener;
    }

    /**
     * Handles only text stickers: it copies text, colour, typeface, alignment, style flags and the
     * asset fonts directory into a new config and hands it to updateText.
     */
    public void editText() {
        Sticker sticker = stickerView.getCurrentSticker();
        if (sticker instanceof TextSticker) {
            TextSticker textSticker = (TextSticker) sticker;
            Log.e("CheckActive", "textEdit: " + textSticker);

            String text = textSticker.getText();
            int colorCode = textSticker.getColor();
            Typeface font = textSticker.getTypeface();

            TextStickerConfig textStickerConfig = new TextStickerConfig();
            textStickerConfig.setFontsDirectory(stickerView.getFontsDirectoryInAssets());

            Log.e("CheckActive", "textEdit2: " + stickerView.getFontsDirectoryInAssets());
            textStickerConfig.setAlignment(textSticker.getAlignment());
            textStickerConfig.setText(text);
            textStickerConfig.setColor(colorCode);
            textStickerConfig.setTypeface(font);
            textStickerConfig.setBoldText(textSticker.isBoldText());
            textStickerConfig.setItalicText(textSticker.isItalicText());
            textStickerConfig.setUnderlineText(textSticker.isUnderlineText());
            textStickerConfig.setStrikeThruText(textSticker.isStrikeThruText());
            stickerView.updateText(textStickerConfig);
        }
    }


    // selects which editor layout the constructor inflates
    public static int layoutVariant;


}
