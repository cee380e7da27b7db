/*
 * Hosts a layered editor canvas made of a collage of photo cards under a sticker layer, with a
 * pixel grid, an info label and two corner labels, all inflated from one layout and wired by
 * boolean XML attributes read once in the constructor. Taps and double taps on stickers, cards and
 * labels open popup menus. The sticker edit popup is kept in the popup field, and the show and
 * hide helpers toggle its color bar, range bar and option row. Two shared integers steer those
 * panels: currentMode picks what the range bar changes and editMode picks which color the color
 * bar sets. The list popup opened last installs its drag helper in itemTouchHelper, which both
 * drag listeners use. Outside events go to an optional EditorViewListener that may be null.
 */
package com.xiaopo.flying.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaopo.flying.collageview.BorderCardView;
import com.xiaopo.flying.collageview.CardListAdapter;
import com.xiaopo.flying.collageview.CardTouchCallback;
import com.xiaopo.flying.collageview.CollageView;
import com.solviren.poster.banner.creator.postermaker.sticker.DrawableSticker;
import com.solviren.poster.banner.creator.postermaker.sticker.ShapeStickerHelper;
import com.solviren.poster.banner.creator.postermaker.sticker.DensityUtil;
import com.solviren.poster.banner.creator.postermaker.sticker.Sticker;
import com.solviren.poster.banner.creator.postermaker.sticker.StickerListAdapter;
import com.solviren.poster.banner.creator.postermaker.sticker.StickerTouchCallback;
import com.solviren.poster.banner.creator.postermaker.sticker.StickerView;
import com.solviren.poster.banner.creator.postermaker.sticker.TextSticker;
import com.solviren.poster.banner.creator.postermaker.sticker.TextStickerEditor;
import com.solviren.poster.banner.creator.postermaker.views.ColorSeekBar;
import com.solviren.poster.banner.creator.postermaker.views.PixelGridView;
import com.solviren.poster.banner.creator.postermaker.views.TriangleLabelView;

import com.solviren.poster.banner.creator.postermaker.R;
import app.ids.ui.listeners.InfoTapListener;
import app.editor.listener.EditorViewListener;
import app.ids.util.drag.ItemDragListener;
import app.editor.listener.StickerOperationAdapter;
import com.solviren.poster.banner.creator.postermaker.sticker.StickerTouchListener;
import app.ids.ui.listeners.StickerViewListener;
import app.ids.ui.popup.PopupPanel;

/**
 * The constructor expects attributes from the EditorView styleable, and every flag defaults to
 * false, so without them the labels, option rows and photo entries stay hidden or unwired.
 */
public class EditorView extends FrameLayout {

  /**
   * Instance of view representing whole overlay of the editor
   */
  public StickerView stickerView;

  /**
   * Instance of pixel grid spread over sticker view
   */
  private PixelGridView gridView;

  /**
   * Instance of view representing whole collage of the image
   */
  public CollageView collageView;

  /**
   * Background label: when topLabelEnabled is set it opens the color menu on click, otherwise it
   * is hidden.
   */
  TriangleLabelView topLabel;

  /**
   * Shows the sticker count as two digits and pulses on each add or delete; a click opens the
   * layer list only when the sticker panel attribute is on.
   */
  public TriangleLabelView stickerCountLabel;

  /**
   * Latest sticker edit popup from showPopup; the panel helpers and several click listeners read
   * its content view, so they must run only after a popup has been shown.
   */
  public PopupPanel popup;
  /**
   * Range bar target: 0 alpha, 1 background width, 2 background height, 3 shadow radius, 4 letter
   * spacing; -1, set on dismiss and on done, makes the bar do nothing.
   */
  public int currentMode = -1;

  /**
   * Uptime of the previous tap, shared by the sticker and card handlers, so a sticker touch
   * followed quickly by a card release also counts as a double tap.
   */
  public long lastTapTime = 0;
  /**
   * Two taps count as a double tap when their uptimes differ by less than this many milliseconds,
   * e.g. taps at 1000 and 1150 differ by 150, which is below 200.
   */
  public int doubleTapInterval = 200;

  /**
   * Mirrors the pixel grid state; setGridVisible writes it and the color menu reads it to pick the
   * grid icon and text.
   */
  public boolean gridVisible;

  /**
   * Keeps the count label and the card border in step with sticker changes reported by the sticker
   * view; each override calls super first.
   */
  private StickerOperationAdapter stickerOperationAdapter =
      new StickerOperationAdapter() {

        @Override
        public void onStickerAdded(Sticker sticker) {
          super.onStickerAdded(sticker);
          // Hides the border of the handled card so only the sticker looks selected while it is
          // edited.
          if (collageView.getHandlingCardView() != null) {
            collageView.getHandlingCardView().setShowBorder(false);
          }

          // %02d pads to two digits, so 7 stickers show as 07 and 12 as 12; the pulse then runs
          // three cycles over 1000 ms.
          stickerCountLabel.setSecondaryText(String.format("%02d", stickerView.getStickerCount()));
          stickerCountLabel.startAnimation(createPulseAnimation(3, 1000));
        }

        @Override
        public void onStickerDeleted(Sticker sticker) {
          super.onStickerDeleted(sticker);
          // Same two-digit refresh and pulse as on add, so the label also follows removals.
          stickerCountLabel.setSecondaryText(String.format("%02d", stickerView.getStickerCount()));
          stickerCountLabel.startAnimation(createPulseAnimation(3, 1000));
        }

        @Override
        public void onStickerTouched(Sticker sticker) {
          super.onStickerTouched(sticker);
          // Touching a sticker drops the card border, mirroring onCardTouch, which clears the
          // handled sticker.
          if (collageView.getHandlingCardView() != null) {
            collageView.getHandlingCardView().setShowBorder(false);
          }
        }
      };

  /** Touch helper is used for handling list in recycler view */
  ItemTouchHelper itemTouchHelper;

  /**
   * Enables the background label; the info label double tap and the canvas double tap also need it
   * before they open the color menu.
   */
  public final boolean topLabelEnabled;
  private final boolean stickerCountLabelEnabled;

  /**
   * Not final: the card add and remove callbacks flip it so the info label shows only while the
   * collage has cards.
   */
  public boolean labelEnabled;

  /**
   * Set from the sticker each time its text popup opens; the shadow slider also rewrites
   * hasShadow, so dragging the radius to 0 removes the shadow color target.
   */
  public boolean hasShadow;
  public boolean hasStroke;
  /**
   * With the option layout the popups wire their option buttons; without it that row is hidden and
   * the panel helpers leave it alone.
   */
  public final boolean hasOptionLayout;
  /**
   * When false, the add photo row of the color menu is hidden.
   */
  public final boolean addPhotoEnabled;

  /**
   * Read only inside the addPhotoEnabled branch of the color menu.
   */
  public final boolean collageListEnabled;

  /**
   * Flags are read before inflating because initViews consults them; the finally block recycles
   * the TypedArray even if inflation or wiring throws, and the final fields get their only values
   * here.
   */
  public EditorView(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray array = null;

    try {
      array = context.obtainStyledAttributes(attrs, R.styleable.EditorView);
      this.labelEnabled = array.getBoolean(R.styleable.EditorView_infoEnabled, false);
      this.topLabelEnabled = array.getBoolean(R.styleable.EditorView_bgLabelEnabled, false);
      this.stickerCountLabelEnabled = array.getBoolean(R.styleable.EditorView_stickerPanelEnabled, false);
      array.getBoolean(R.styleable.EditorView_showStickerList, false);
      hasOptionLayout = array.getBoolean(R.styleable.EditorView_stickerOptionsEnabled, false);
      addPhotoEnabled = array.getBoolean(R.styleable.EditorView_allowPhoto, false);
      collageListEnabled = array.getBoolean(R.styleable.EditorView_photoListEnabled, false);
      array.getBoolean(R.styleable.EditorView_allowBackground, false);

      // attachToRoot true puts the layout inside this FrameLayout, so the findViewById calls in
      // initViews search it.
      LayoutInflater.from(context).inflate(R.layout.view_editor, this, true);
      initViews();
    } finally {
      if (array != null) {
        array.recycle();
      }
    }
  }

  /**
   * Finds each child of the inflated layout and wires it by the flags; the info label is captured
   * as a final local so the card callbacks can hide or show it later.
   */
  private void initViews() {
    final TextView labelView = findViewById(R.id.infoText);

    if (labelEnabled) {
      // InfoTapListener separates single and double taps; only the double tap acts.
      labelView.setOnClickListener(
          new InfoTapListener() {
            @Override
            public void onDoubleTap(View v) {
              if (topLabelEnabled) {
                // The menu is anchored at the background label, not at the info label that was
                // tapped.
                showColorMenu(findViewById(R.id.bgLabelView));
              }
            }

            @Override
            public void onSingleTap(View v) {
            }
          });
    } else {
      labelView.setVisibility(GONE);
    }

    topLabel = findViewById(R.id.bgLabelView);
    if (topLabelEnabled) {
      topLabel.setOnClickListener(
          new OnClickListener() {
            @Override
            public void onClick(View v) {
              showColorMenu(v);
            }
          });
    } else {
      topLabel.setVisibility(GONE);
    }

    // init grid
    gridView = findViewById(R.id.pixelGridView);

    // init sticker count
    stickerCountLabel = findViewById(R.id.layersLabelView);

    if (stickerCountLabelEnabled) {
      stickerCountLabel.setOnClickListener(stickerMenuClickListener);
    } else {
      stickerCountLabel.setVisibility(GONE);
    }

    stickerView = findViewById(R.id.stickerView);

    stickerView.setup();

    // The more icon opens an edit popup by sticker type: text stickers get the text popup with
    // editMode 0, drawable stickers the shape popup with fill mode 4.
    stickerView.addIcon(R.drawable.sticker_ic_more_vert_white_18dp, new StickerTouchListener() {
      @Override
      public void onTouchDown(StickerView stickerView, MotionEvent event) {
      }

      @Override
      public void onTouchUp(StickerView stickerView, MotionEvent event) {
        Sticker sticker = stickerView.getCurrentSticker();
        float[] points = stickerView.getStickerBounds(sticker);
        // Width is the gap between the values at indices 2 and 0 of the bounds, e.g. 100 and 400
        // give 300.
        int width = (int) (points[2] - points[0]);

        if (sticker instanceof TextSticker) {
          editMode = 0;

          // These flags decide which color targets switchTextColorType can reach for this sticker.
          hasStroke = ((TextSticker) sticker).hasStroke();
          // Only a positive shadow radius counts as a shadow; radius 0 leaves out the shadow color
          // target.
          hasShadow = ((TextSticker) sticker).getShadowLayer().getRadius() > 0;

          showPopup(R.layout.layout_popup_text_sticker, textMenuInit, width);
        } else if (sticker instanceof DrawableSticker) {
          editMode = 4;

          showPopup(R.layout.layout_popup_drw_sticker, shapeMenuInit, width);
        }

        // Places the popup at the bounds point at indices 4 and 5, lifted by 160 dp so it sits
        // above that point.
        popup.showAtPosition(
            stickerView, 0, 3, (int)points[4], (int)(points[5] - DensityUtil.dp(160)));
      }

      @Override
      public void onIconClick(StickerView stickerView, MotionEvent event) {

      }
    });

    stickerView.setOnStickerOperationListener(stickerOperationAdapter);

    // Each touch reported here goes to the outside listener first; two reports within
    // doubleTapInterval then open the background color menu when that label is enabled.
    stickerView.setOnStickerViewListener(new StickerViewListener() {

      @Override
      public void onTouch(MotionEvent event) {
        if (editorViewListener != null) {
          editorViewListener.onCanvasTouch(event);
        }
        long tapTime = SystemClock.uptimeMillis();
        if (tapTime - lastTapTime < doubleTapInterval && topLabelEnabled) {
          showColorMenu(findViewById(R.id.bgLabelView));
        }

        // Stored after the check so the next report is compared against this one.
        lastTapTime = tapTime;
      }
    });

    collageView = findViewById(R.id.collageView);

    collageView.setOnCardTouchListener(new CollageView.OnCardTouchListener() {
      @Override
      public void onCardTouch(final View view, MotionEvent event) {
        // A card touch ends sticker handling so only the card remains in focus.
        stickerView.setHandlingSticker(null);
        if (editorViewListener != null) {
          editorViewListener.onCanvasTouch(event);
        }
        // Only releases are timed, so the down and move events of one gesture are not counted as
        // taps.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
          long tapTime = SystemClock.uptimeMillis();

          // Unlike the sticker handler this ignores topLabelEnabled; a quick second release opens
          // the card menu.
          if (tapTime - lastTapTime < doubleTapInterval) {
            showCardMenu(view);
          }

          lastTapTime = tapTime;
        }
      }

      @Override
      public void onCardRemoved(BorderCardView card) {
        // When the last card goes, labelEnabled is cleared and the info label hidden.
        if (EditorView.this.labelEnabled && !collageView.hasCards()) {
          EditorView.this.labelEnabled = false;
          labelView.setVisibility(GONE);
        }
      }

      @Override
      public void onCardAdded(BorderCardView card) {
        // Any added card turns the label back on, even if the attribute left it off at start.
        if (!EditorView.this.labelEnabled) {
          EditorView.this.labelEnabled = true;
          labelView.setVisibility(VISIBLE);
        }
      }
    });
  }

  /**
   * Card list drag callbacks: every move lays the collage out again, and drags start through the
   * helper made by the color menu.
   */
  ItemDragListener cardOperationListener = new ItemDragListener() {
    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
      collageView.relayoutCards();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
      itemTouchHelper.startDrag(viewHolder);
    }
  };

  /** Listener opening the sticker list menu */
  private OnClickListener stickerMenuClickListener =
      new OnClickListener() {
        @Override
        public void onClick(View v) {
          showStickerMenu(v);
        }
      };

  /**
   * Sticker list drag callbacks: moves only redraw the sticker view, and drags use the helper made
   * by showStickerMenu.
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
   * Swaps the shape color target between fill (4) and stroke (5) with the matching icon; any other
   * mode keeps its value and gets the fill icon.
   */
  public void toggleEditMode() {
    int icon = R.drawable.ic_format_color_fill_white_24dp;
    if (editMode == 4) {
      editMode = 5;
      icon = R.drawable.ic_colorize_black_24dp;
    } else if (editMode == 5) {
      editMode = 4;
    }

    ((TextView) popup.getContentView().findViewById(R.id.colorTypeSwitch))
        .setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
  }

  /**
   * Closes the color panel, restores the options row with the option layout and ends any seek
   * adjustment.
   */
  public void hideColorPanel() {
    popup.getContentView().findViewById(R.id.colorBarLayout).setVisibility(GONE);
    if (hasOptionLayout) {
      popup.getContentView().findViewById(R.id.optionLayout).setVisibility(VISIBLE);
    }
    currentMode = -1;
  }
  /**
   * Closes the seek panel, restores the options row with the option layout and ends any seek
   * adjustment.
   */
  public void hideRangePanel() {
    popup.getContentView().findViewById(R.id.rangeBarLayout).setVisibility(GONE);
    if (hasOptionLayout) {
      popup.getContentView().findViewById(R.id.optionLayout).setVisibility(VISIBLE);
    }
    currentMode = -1;
  }

  /** Which color of the handled sticker the color picker changes */
  public int editMode = 0;

  // INIT TEXT STICKER MENU

  public void showPopup(int menu, PopupPanel.Initializer listener, int stickerWidth) {
    // Replaces the popup field each time, so later panel toggles act on the newest edit popup.
    popup =
        PopupPanel.create()
            .setLayout(getContext(), menu)
            .setAnimationStyle(R.style.LeftTopPopAnim)
            .setFocusable(true)
            .setInitializer(listener)
            .show();

    // Resetting currentMode on dismiss means later range bar changes do nothing until a range
    // button is picked again.
    popup.setOnDismissListener(
        new PopupWindow.OnDismissListener() {
          @Override
          public void onDismiss() {
            currentMode = -1;
          }
        });
  }

  /**
   * Without the option layout the options row is hidden and its width, height, spacing and shadow
   * buttons stay unwired. The action button is reused as copy.
   */
  public PopupPanel.Initializer textMenuInit =
      new PopupPanel.Initializer() {
        @Override
        public void onInit(View view, PopupPanel popup) {
          // Width and height keep their roles, while the round and outline buttons are relabeled
          // as spacing and shadow; textClickListener maps them to modes 4 and 3.
          if (hasOptionLayout) {
            view.findViewById(R.id.textBgWidth).setOnClickListener(textClickListener);
            view.findViewById(R.id.textBgHeight).setOnClickListener(textClickListener);
            view.findViewById(R.id.textBgRound).setOnClickListener(textClickListener);
            view.findViewById(R.id.textBgOutline).setOnClickListener(textClickListener);
            ((TextView) view.findViewById(R.id.textBgRound)).setText(R.string.m_spacing);
            ((TextView) view.findViewById(R.id.textBgOutline)).setText(R.string.m_shadow);
          } else {
            view.findViewById(R.id.optionLayout).setVisibility(GONE);
          }
          // The color and switch buttons are wired whether or not the option row exists.
          view.findViewById(R.id.colorSticker).setOnClickListener(textClickListener);
          view.findViewById(R.id.colorTypeSwitch).setOnClickListener(textClickListener);

          ((TextView) view.findViewById(R.id.customSticker)).setText(R.string.canvas_copy);
          view.findViewById(R.id.customSticker).setOnClickListener(textClickListener);

          // Shared alpha, remove, flip and done buttons are wired last.
          bindMenuClicks(view);
        }
      };

  /**
   * Copy dismisses at once; range buttons set currentMode, load the bar and then reach
   * showAdjustPanel; color buttons return early so the color bar stays in front.
   */
  public View.OnClickListener textClickListener =
      new OnClickListener() {
        @Override
        public void onClick(View v) {
          int id = v.getId();
          if (id == R.id.customSticker) {
            copyTextSticker();
            popup.dismiss();
          } else {
            if (id == R.id.textBgWidth) {
              currentMode = 1;
              // The width range spans 0 to the screen width in pixels, starting at the current
              // background width; on a 1080 px wide screen the bar runs 0 to 1080.
              showSeekBar(
                  0,
                  getResources().getDisplayMetrics().widthPixels,
                  ((TextSticker) stickerView.getCurrentSticker()).getRectangleDrawable().getWidth());
            } else if (id == R.id.textBgHeight) {
              currentMode = 2;
              // Height uses the screen height as its top value in the same way.
              showSeekBar(
                  0,
                  getResources().getDisplayMetrics().heightPixels,
                  ((TextSticker) stickerView.getCurrentSticker()).getRectangleDrawable().getHeight());
            } else if (id == R.id.textBgOutline) {
              currentMode = 3;
              // The shadow radius is cast to int for the bar, with 150 as its largest value.
              showSeekBar(
                  0, 150, (int) ((TextSticker) stickerView.getCurrentSticker()).getShadowLayer().getRadius());
            } else if (id == R.id.textBgRound) {
              currentMode = 4;
              // Letter spacing extra is scaled by 100 for the bar, e.g. 0.35 starts at 35, with
              // 200 as the top value.
              showSeekBar(0, 200, (int) (((TextSticker) stickerView.getCurrentSticker()).getLetterSpacingExtra() * 100));
              popup.getContentView().findViewById(R.id.rangeBarLayout).setVisibility(VISIBLE);
            } else if (id == R.id.colorSticker) {
              // Opening the color bar always restarts at the text color target and its icon.
              editMode = 0;
              ((TextView) popup.getContentView().findViewById(R.id.colorTypeSwitch))
                  .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_format_color_text_white_24dp, 0, 0, 0);
              bindColorListener();
              return;
            } else {
              // Cycles the color target through switchTextColorType instead of opening a panel.
              if (id == R.id.colorTypeSwitch) {
                switchTextColorType();
              }
              return;
            }

            showAdjustPanel();
          }
        }
      };

  // INIT SHAPE STICKER MENU

  public PopupPanel.Initializer shapeMenuInit =
      new PopupPanel.Initializer() {
        @Override
        public void onInit(View view, PopupPanel popup) {
          if (hasOptionLayout) {
            view.findViewById(R.id.drwHeart).setOnClickListener(shapeClickListener);
            view.findViewById(R.id.drwCircle).setOnClickListener(shapeClickListener);
            view.findViewById(R.id.drwSquare).setOnClickListener(shapeClickListener);
            view.findViewById(R.id.drwStar).setOnClickListener(shapeClickListener);
          } else {
            view.findViewById(R.id.optionLayout).setVisibility(GONE);
          }
          view.findViewById(R.id.colorSticker).setOnClickListener(shapeClickListener);
          view.findViewById(R.id.colorTypeSwitch).setOnClickListener(shapeClickListener);

          ((TextView) view.findViewById(R.id.customSticker))
              .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_refresh_white_24dp, 0, 0, 0);
          // The custom button, shown with a refresh icon, applies shape type 6 like the other
          // shape buttons.
          view.findViewById(R.id.customSticker).setOnClickListener(shapeClickListener);

          bindMenuClicks(view);
        }
      };

  /**
   * Shape buttons apply their type and leave the popup open; the color and switch buttons set
   * editMode and return.
   */
  public View.OnClickListener shapeClickListener =
      new OnClickListener() {
        @Override
        public void onClick(View v) {
          int id = v.getId();
          if (id == R.id.drwHeart) {
            ShapeStickerHelper.setShapeType(stickerView, 0);
          } else if (id == R.id.drwCircle) {
            ShapeStickerHelper.setShapeType(stickerView, 1);
          } else if (id == R.id.drwSquare) {
            ShapeStickerHelper.setShapeType(stickerView, 3);
          } else if (id == R.id.drwStar) {
            ShapeStickerHelper.setShapeType(stickerView, 5);
          } else if (id == R.id.customSticker) {
            ShapeStickerHelper.setShapeType(stickerView, 6);
          } else if (id == R.id.colorSticker) {
            // Opening the color bar resets the target to fill.
            editMode = 4;
            ((TextView) popup.getContentView().findViewById(R.id.colorTypeSwitch))
                .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_format_color_fill_white_24dp, 0, 0, 0);
            bindColorListener();
            return;
          } else if (id == R.id.colorTypeSwitch) {
            toggleEditMode();
            return;
          }
        }
      };

  // FOR ALL MENU

  private OnClickListener mainClickListener =
      new OnClickListener() {
        @Override
        public void onClick(View v) {
          // Shared by both popups: alpha opens the range bar from 0 to 255 at the sticker alpha,
          // the done buttons close their panel, and remove and flip act and then dismiss.
          int id = v.getId();
          if (id == R.id.alphaSticker) {
            currentMode = 0;
            showSeekBar(0, 255, stickerView.getCurrentSticker().getAlpha());
            showAdjustPanel();
          } else if (id == R.id.colorValueDone) {
            hideColorPanel();
          } else if (id == R.id.rangeValueDone) {
            hideRangePanel();
          } else if (id == R.id.copySticker) {
            // bindMenuClicks relabels this button as remove, and it removes the current sticker.
            stickerView.remove(stickerView.getCurrentSticker());
            popup.dismiss();
          } else if (id == R.id.flipSticker) {
            stickerView.flip(1);
            popup.dismiss();
          }
        }
      };

  /**
   * The content view must contain all six ids; each is wired to mainClickListener and copySticker
   * gets the remove label.
   */
  public void bindMenuClicks(View view) {
    view.findViewById(R.id.rangeValueDone).setOnClickListener(mainClickListener);
    view.findViewById(R.id.colorValueDone).setOnClickListener(mainClickListener);
    view.findViewById(R.id.alphaSticker).setOnClickListener(mainClickListener);
    view.findViewById(R.id.copySticker).setOnClickListener(mainClickListener);
    ((TextView) view.findViewById(R.id.copySticker)).setText(R.string.canvas_remove);
    view.findViewById(R.id.flipSticker).setOnClickListener(mainClickListener);
  }

  /**
   * With no stickers nothing opens; the local popup shadows the field, so the edit popup held
   * there is untouched.
   */
  public void showStickerMenu(View view) {
    if (stickerView.getStickerCount() > 0) {
      PopupPanel popup =
          PopupPanel.create()
              .setLayout(getContext(), R.layout.layout_layers_view)
              .setAnimationStyle(R.style.LeftTopPopAnim)
              .setFocusable(true)
              .setInitializer(
                  new PopupPanel.Initializer() {
                    @Override
                    public void onInit(View view, PopupPanel popup) {
                      RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
                      DividerItemDecoration decoration =
                          new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
                      decoration.setDrawable(
                          ContextCompat.getDrawable(
                              getContext(), R.drawable.divider_horizontal_bg));
                      recyclerView.addItemDecoration(decoration);

                      // The adapter works on the list from getStickers, and drags call back
                      // through stickerListListener.
                      StickerListAdapter adapter =
                          new StickerListAdapter(stickerView.getStickers(), stickerListListener);

                      adapter.setListListener(new StickerListAdapter.StickerListListener() {
                        @Override
                        public void onStickerSelected(Sticker sticker) {
                          // Selecting a row makes that sticker handled and notifies the outside
                          // listener; deselecting clears handling.
                          stickerView.setHandlingSticker(sticker);

                          if (editorViewListener != null) {
                            editorViewListener.onStickerFocused(sticker);
                          }
                        }

                        @Override
                        public void onDeselected(boolean isNothingLeft) {
                          stickerView.setHandlingSticker(null);
                        }

                        @Override
                        public void onLockChanged(boolean isUnlocked) {
                        }
                      });

                      ItemTouchHelper.Callback callback = new StickerTouchCallback(adapter);
                      // Overwrites the shared helper, so stickerListListener now starts drags on
                      // this list.
                      itemTouchHelper = new ItemTouchHelper(callback);
                      itemTouchHelper.attachToRecyclerView(recyclerView);
                      recyclerView.setAdapter(adapter);
                    }
                  })
              .show();

      popup.showAt(view, 0, 1);
    }
  }

  /**
   * Scale aims from 1 toward 1.2 around the view center; CycleInterpolator repeats a sine wave
   * repeatCount times over millis, so the scale also dips below 1, e.g. three swings in one second
   * for 3 and 1000.
   */
  public ScaleAnimation createPulseAnimation(int repeatCount, long millis) {
    ScaleAnimation pulse =
        new ScaleAnimation(1, 1.2f, 1, 1.2f, ScaleAnimation.RELATIVE_TO_SELF,
            0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
    pulse.setInterpolator(new CycleInterpolator(repeatCount));
    pulse.setDuration(millis);
    return pulse;
  }

  /**
   * Works on the range bar of the popup field; the listener reads currentMode at each change, so
   * one bar drives whichever property was picked last.
   */
  public void showSeekBar(int min, int max, int progress) {
    SeekBar seekBar = popup.getContentView().findViewById(R.id.rangeBar);
    seekBar.setMax(max);
    seekBar.setProgress(progress);
    seekBar.setOnSeekBarChangeListener(
        new SeekBar.OnSeekBarChangeListener() {
          @Override
          public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Mode -1 or any unlisted value matches no case, so moving the bar has no effect.
            switch (currentMode) {
              case 0:
                TextStickerEditor.setStickerAlpha(stickerView, progress);
                break;
              case 1:
                // Values of 50 or below are skipped, so dragging to 30 leaves the width at its
                // last value above 50.
                if (progress > 50) {
                  TextStickerEditor.setRectangleWidth(stickerView, progress);
                }
                break;
              case 2:
                if (progress > 50) {
                  TextStickerEditor.setRectangleHeight(stickerView, progress);
                }
                break;
              case 3:
                // A shadow radius above 0 makes the shadow color reachable in switchTextColorType.
                hasShadow = progress > 0;
                TextStickerEditor.setShadowRadius(stickerView, progress);
                break;
              case 4:
                // Raw progress is passed on; the bar started at spacing extra times 100.
                TextStickerEditor.setTextSpacing(stickerView, progress);
                break;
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
   * Background popup 200 dp wide: the color bar paints the sticker view background, gradient opens
   * the side gradient picker, grid toggles the pixel grid, and add photo and the card list appear
   * by flags.
   */
  public void showColorMenu(View view) {
    PopupPanel popup =
        PopupPanel.create()
            .setLayout(getContext(), R.layout.layout_popup_background)
            .setWidth(DensityUtil.dp(200))
            .setAnimationStyle(R.style.RightTopPopAnim)
            .setFocusable(true)
            .setInitializer(
                new PopupPanel.Initializer() {
                  @Override
                  public void onInit(View view, final PopupPanel popup) {
                    ((ColorSeekBar) view.findViewById(R.id.colorSeekBar))
                        .setOnColorChangeListener(
                            new ColorSeekBar.ColorChangeListener() {
                              @Override
                              public void onColorChanged(int color) {
                                // A solid color replaces the sticker view background drawable,
                                // including any gradient set before.
                                stickerView.setBackground(new ColorDrawable(color));
                              }
                            });
                    view.findViewById(R.id.pickGradient)
                        .setOnClickListener(
                            new OnClickListener() {
                              @Override
                              public void onClick(View v) {
                                // false selects background gradients, applied to the sticker view.
                                showGradientMenu(stickerView, false);
                                popup.dismiss();
                              }
                            });

                    TextView gridTv = view.findViewById(R.id.pixelGridViewSwitch);
                    gridTv.setCompoundDrawablesWithIntrinsicBounds(
                        gridVisible
                            ? R.drawable.ic_grid_off_white_24dp
                            : R.drawable.ic_grid_on_white_24dp,
                        0,
                        0,
                        0);
                    gridTv.setText(gridVisible ? "Hide Grid" : "Show Grid");
                    gridTv.setOnClickListener(
                        new OnClickListener() {
                          @Override
                          public void onClick(View v) {
                            // Toggles first, so the icon and text set below reflect the new state.
                            setGridVisible(!gridVisible);

                            ((TextView) v)
                                .setCompoundDrawablesWithIntrinsicBounds(
                                    gridVisible
                                        ? R.drawable.ic_grid_off_white_24dp
                                        : R.drawable.ic_grid_on_white_24dp,
                                    0,
                                    0,
                                    0);

                            ((TextView) v).setText(gridVisible ? "Hide Grid" : "Show Grid");
                            popup.dismiss();
                          }
                        });

                    TextView addPhotoView = view.findViewById(R.id.addPhoto);

                    // Add photo needs addPhotoEnabled; the card list also needs collageListEnabled.
                    if (addPhotoEnabled) {
                      addPhotoView.setOnClickListener(
                          new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                              // Picking the background image is left to the outside listener, if
                              // one is set.
                              if (editorViewListener != null) {
                                editorViewListener.onPickBackground();
                              }
                              popup.dismiss();
                            }
                          });

                      if (collageListEnabled) {
                        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
                        DividerItemDecoration decoration =
                            new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
                        decoration.setDrawable(
                            ContextCompat.getDrawable(
                                getContext(), R.drawable.divider_horizontal_bg));
                        recyclerView.addItemDecoration(decoration);
                        // The card list works on getListCards; selecting a row makes that card
                        // handled.
                        CardListAdapter adapter =
                            new CardListAdapter(collageView.getListCards(), cardOperationListener);

                        adapter.setAdapterListener(new CardListAdapter.CardActionListener() {
                          @Override
                          public void onLockChanged(boolean isLocked) {
                          }

                          @Override
                          public void onCardSelected(BorderCardView card) {
                            collageView.setHandlingCardView(card);
                          }
                        });

                        ItemTouchHelper.Callback callback = new CardTouchCallback(adapter);

                        // Overwrites the shared helper, so cardOperationListener now starts drags
                        // on this list.
                        itemTouchHelper = new ItemTouchHelper(callback);
                        itemTouchHelper.attachToRecyclerView(recyclerView);

                        recyclerView.setAdapter(adapter);
                      }
                    } else {
                      addPhotoView.setVisibility(GONE);
                    }
                  }
                })
            .show();

    popup.showAt(view, 0, 1);
  }

  /**
   * Anchors the card menu above the touched view using its screen location.
   */
  public void showCardMenu(View view) {
    int[] loc = new int[2];
    view.getLocationOnScreen(loc);

    PopupPanel popup =
        PopupPanel.create()
            .setLayout(getContext(), R.layout.layout_popup_bg_sticker)
            .setAnimationStyle(R.style.RightTopPopAnim)
            .setFocusable(true)
            .setInitializer(
                new PopupPanel.Initializer() {
                  @Override
                  public void onInit(View view, final PopupPanel popup) {
                    TextView removeView = view.findViewById(R.id.bgRemove);
                    removeView.setOnClickListener(
                        new OnClickListener() {
                          @Override
                          public void onClick(View v) {
                            collageView.removeHandlingCard();
                            popup.dismiss();
                          }
                        });

                    TextView lockView = view.findViewById(R.id.bgLock);
                    // Reads the handled card when the menu opens; a locked card shows UnLock with
                    // the open lock icon, otherwise the layout label stays.
                    if (collageView.getHandlingCardView().isCardLocked()) {
                      lockView.setText("UnLock");
                      lockView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sticker_ic_lock_open_white_24dp,0,0,0);
                    }
                    lockView.setOnClickListener(
                        new OnClickListener() {

                          @Override
                          public void onClick(View v) {
                            // The lock state is toggled through the collage, then the menu closes.
                            collageView.toggleCardLock();
                            popup.dismiss();
                          }
                        });


                    TextView replaceView = view.findViewById(R.id.bgReplace);
                    replaceView.setOnClickListener(
                        new OnClickListener() {
                          @Override
                          public void onClick(View v) {
                            if (editorViewListener != null) {
                              // Replacement images come from the outside listener, if one is set.
                              editorViewListener.onPickBackgroundCollage();
                            }
                            popup.dismiss();
                          }
                        });
                  }
                })
            .show();

    // y is the view top minus its height, e.g. top 500 and height 300 place the popup at 200.
    popup.showWithGravity(view, Gravity.NO_GRAVITY, loc[0], loc[1] - view.getHeight());
  }

  /**
   * Shows only the color bar and routes each color by editMode read at that moment: 0 text, 1 text
   * background, 2 stroke, 3 shadow, 4 shape fill, 5 shape stroke, so switching targets later needs
   * no rebinding.
   */
  public void bindColorListener() {
    if (hasOptionLayout) {
      popup.getContentView().findViewById(R.id.optionLayout).setVisibility(GONE);
    }

    popup.getContentView().findViewById(R.id.rangeBarLayout).setVisibility(GONE);
    popup.getContentView().findViewById(R.id.colorBarLayout).setVisibility(VISIBLE);

    ((ColorSeekBar) popup.getContentView().findViewById(R.id.colorSeekBar))
        .setOnColorChangeListener(
            new ColorSeekBar.ColorChangeListener() {
              @Override
              public void onColorChanged(int color) {
                if (editMode == 0) {
                  TextStickerEditor.setTextColor(stickerView, color);
                } else if (editMode == 1) {
                  TextStickerEditor.setTextBackgroundColor(stickerView, color);
                } else if (editMode == 2) {
                  TextStickerEditor.setTextStrokeColor(stickerView, color);
                } else if (editMode == 3) {
                  TextStickerEditor.setTextShadowColor(stickerView, color);
                } else if (editMode == 4) {
                  ShapeStickerHelper.setShapeFillColor(stickerView, color);
                } else if (editMode == 5) {
                  ShapeStickerHelper.setShapeStrokeColor(stickerView, color);
                }
              }
            });
  }

  /**
   * Text mode shows text color shaders in a bottom popup; otherwise background colors appear in a
   * side popup.
   */
  public void showGradientMenu(View view, boolean textGradient) {
    PopupPanel popup =
        PopupPanel.create()
            .setLayout(getContext(), R.layout.layout_gradient_view)
            .setAnimationStyle(textGradient ? R.style.RightBottomPopAnim : R.style.RightTopPopAnim)
            .setFocusable(true)
            .setInitializer(new ShapePickerInit(this, textGradient))
            .show();

    popup.showWithGravity(view, textGradient ? Gravity.BOTTOM : Gravity.END | Gravity.CENTER_VERTICAL, 0, 0);
  }

  /**
   * Adds a card set to fit the screen and returns the card the collage reports as handled after
   * the add, not the local reference.
   */
  public BorderCardView getNewCardView() {
    BorderCardView cardView = new BorderCardView(getContext());
    cardView.setFitScreen(true);
    collageView.addCard(cardView);
    return collageView.getHandlingCardView();
  }

  public void setGridVisible(boolean visible) {
    gridVisible = visible;
    // One grid cell per 100 px of measured size, rounded down: 1080 by 1920 gives 10 columns and
    // 19 rows, and before measuring both are 0.
    gridView.setNumColumns(getMeasuredWidth() / 100);
    gridView.setNumRows(getMeasuredHeight() / 100);
    gridView.setVisibility(visible ? VISIBLE : GONE);
  }

  public CollageView getCollageView() {
    return collageView;
  }

  /**
   * Shows only the seek panel; with the option layout the options row hides too.
   */
  public void showAdjustPanel() {
    if (hasOptionLayout) {
      popup.getContentView().findViewById(R.id.optionLayout).setVisibility(GONE);
    }
    popup.getContentView().findViewById(R.id.colorBarLayout).setVisibility(GONE);
    popup.getContentView().findViewById(R.id.rangeBarLayout).setVisibility(VISIBLE);
  }

  /**
   * Cycles text color targets 0 to 1 to 3 (if hasShadow) to 2 (if hasStroke) and back to 0. With
   * both flags false it is 0, 1, 0; with both true it is 0, 1, 3, 2, 0.
   */
  public void switchTextColorType() {
    int icon = R.drawable.ic_format_color_text_white_24dp;
    // The icon follows the new target: fill for background, border for shadow, the stroke icon for
    // stroke, and the text icon otherwise.
    if (editMode == 0) {
      editMode = 1;
      icon = R.drawable.ic_format_color_fill_white_24dp;
    } else if (editMode == 1 && hasShadow) {
      editMode = 3;
      icon = R.drawable.ic_border_color_white_24dp;
    } else if ((editMode == 3 || editMode == 1) && hasStroke) {
      editMode = 2;
      icon = R.drawable.ic_format_text_strok_24dp;
    } else {
      editMode = 0;
    }

    ((TextView) popup.getContentView().findViewById(R.id.colorTypeSwitch))
        .setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
  }

  public StickerView getStickerView() {
    return stickerView;
  }

  public StickerOperationAdapter getOnStickerOperationAdapter() {
    return stickerOperationAdapter;
  }

  /**
   * Only text stickers are copied.
   */
  public void copyTextSticker() {
    // The current sticker is copied through stickerView.duplicate; drawable stickers and null
    // leave the canvas unchanged.
    Sticker sticker = stickerView.getCurrentSticker();
    if (sticker instanceof TextSticker) {
      stickerView.duplicate(sticker);
    }
  }

  public void setEditorViewListener(EditorViewListener editorViewListener) {
    this.editorViewListener = editorViewListener;
  }

  /**
   * Optional: every call site checks it for null, so events are dropped while none is set.
   */
  public EditorViewListener editorViewListener;

  /**
   * Forwards the assets folder name to the sticker view.
   */
  public void setFontsDirectory(String directoryName) {
    stickerView.setFontsDirectoryInAssets(directoryName);
  }
}
