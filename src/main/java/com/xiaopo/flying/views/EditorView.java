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
import com.xiaopo.flying.sticker.ShapeSticker;
import com.xiaopo.flying.sticker.ShapeStickerUtils;
import com.xiaopo.flying.sticker.SizeUtils;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerListAdapter;
import com.xiaopo.flying.sticker.StickerTouchCallback;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.TextStickerOptions;
import com.xiaopo.flying.sticker.TextStickerUtils;

import editor.core.app.res.R;
import editor.ui.widgets.listeners.DoubleClickListener;
import editor.ui.widgets.listeners.EditorViewListener;
import editor.ui.widgets.listeners.ItemDragListener;
import editor.ui.widgets.listeners.OnStickerOperationAdapter;
import editor.ui.widgets.listeners.StickerIconListener;
import editor.ui.widgets.listeners.StickerViewListener;
import editor.ui.widgets.popup.Popup;

/**
 * Root editor widget. It inflates view_editor into itself and wires the sticker overlay, pixel
 * grid, collage and labels. It also opens the popups that edit stickers, cards and the background.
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

  TriangleLabelView topLabel;

  public TriangleLabelView stickerCountLabel;

  public Popup popup;
  /**
   * Which value the shared seek bar adjusts: 0 alpha, 1 width, 2 height, 3 shadow radius, 4 letter
   * spacing. -1 means none, and is set again when a panel closes or the popup is dismissed.
   */
  public int currentMode = -1;

  /**
   * Shared by sticker and card taps, so a sticker tap followed by a card tap within the interval
   * also counts as a double tap.
   */
  public long lastTapTime = 0;
  /**
   * Milliseconds, compared against SystemClock.uptimeMillis() differences.
   */
  public int doubleTapInterval = 200;

  /**
   * Mirrors the grid view's visibility; only setGridVisible changes it.
   */
  public boolean gridVisible;

  /**
   * Keeps the sticker count label current and hides the handled card's border whenever a sticker
   * is added or touched.
   */
  private OnStickerOperationAdapter stickerOperationAdapter =
      new OnStickerOperationAdapter() {

        @Override
        public void onStickerAdded(Sticker sticker) {
          super.onStickerAdded(sticker);
          if (collageView.getHandlingCardView() != null) {
            collageView.getHandlingCardView().setShowBorder(false);
          }

          // Two-digit padding: 7 stickers show as "07", 123 as "123".
          stickerCountLabel.setSecondaryText(String.format("%02d", stickerView.getStickerCount()));
          stickerCountLabel.startAnimation(createPulseAnimation(3, 1000));
        }

        @Override
        public void onStickerDeleted(Sticker sticker) {
          super.onStickerDeleted(sticker);
          stickerCountLabel.setSecondaryText(String.format("%02d", stickerView.getStickerCount()));
          stickerCountLabel.startAnimation(createPulseAnimation(3, 1000));
        }

        @Override
        public void onStickerTouched(Sticker sticker) {
          super.onStickerTouched(sticker);
          if (collageView.getHandlingCardView() != null) {
            collageView.getHandlingCardView().setShowBorder(false);
          }
        }
      };

  /** Touch helper is used for handling list in recycler view */
  ItemTouchHelper itemTouchHelper;

  /**
   * Read once from XML in the constructor, so these cannot change at runtime.
   */
  public final boolean topLabelEnabled;
  private final boolean secondaryLabelEnabled;

  /**
   * Not final: card add and remove turn it on and off after construction.
   */
  public boolean labelEnabled;

  public boolean canFlipX;
  public boolean canFlipY;
  public final boolean compactLayout;
  public final boolean allowCardMenu;

  public final boolean allowCardList;

  /**
   * Attributes are read before inflating because initViews branches on them. The TypedArray is
   * recycled in finally even if inflation throws.
   */
  public EditorView(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray array = null;

    try {
      array = context.obtainStyledAttributes(attrs, R.styleable.EditorView);
      this.labelEnabled = array.getBoolean(R.styleable.EditorView_labelEnabled, false);
      this.topLabelEnabled = array.getBoolean(R.styleable.EditorView_topLabelEnabled, false);
      this.secondaryLabelEnabled = array.getBoolean(R.styleable.EditorView_secondaryLabelEnabled, false);
      array.getBoolean(R.styleable.EditorView_stickerListEnabled, false);
      compactLayout = array.getBoolean(R.styleable.EditorView_compactLayout, false);
      allowCardMenu = array.getBoolean(R.styleable.EditorView_allowCardMenu, false);
      allowCardList = array.getBoolean(R.styleable.EditorView_allowCardList, false);
      array.getBoolean(R.styleable.EditorView_backgroundEnabled, false);

      // attachToRoot is true, so the inflated children belong to this view and findViewById below
      // finds them.
      LayoutInflater.from(context).inflate(R.layout.view_editor, this, true);
      initViews();
    } finally {
      if (array != null) {
        array.recycle();
      }
    }
  }

  private void initViews() {
    final TextView labelView = (TextView) findViewById(R.id.editor_label);

    // The label only reacts to a double click, and only opens the color menu when the top label is
    // enabled.
    if (labelEnabled) {
      labelView.setOnClickListener(
          new DoubleClickListener() {
            @Override
            public void onDoubleClick(View v) {
              if (topLabelEnabled) {
                showColorMenu(findViewById(R.id.top_label));
              }
            }

            @Override
            public void onSingleClick(View v) {
            }
          });
    } else {
      labelView.setVisibility(GONE);
    }

    topLabel = findViewById(R.id.top_label);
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
    gridView = findViewById(R.id.pixel_grid);

    // init sticker count
    stickerCountLabel = findViewById(R.id.sticker_count_label);

    if (secondaryLabelEnabled) {
      stickerCountLabel.setOnClickListener(stickerMenuClickListener);
    } else {
      stickerCountLabel.setVisibility(GONE);
    }

    stickerView = findViewById(R.id.sticker_view);

    stickerView.initialize();

    // The menu icon opens a per-type popup. editMode is set first so the color picker starts on
    // text color (0) for text stickers or fill (4) for shapes.
    stickerView.addIconListener(R.drawable.ic_menu, new StickerIconListener() {
      @Override
      public void onActionDown(StickerView stickerView, MotionEvent event) {
      }

      @Override
      public void onActionUp(StickerView stickerView, MotionEvent event) {
        Sticker sticker = stickerView.getCurrentSticker();
        float[] points = stickerView.getStickerPoints(sticker);
        // Sticker width from its first two corner x values, e.g. 300 - 100 = 200 px.
        int width = (int) (points[2] - points[0]);

        if (sticker instanceof TextSticker) {
          editMode = 0;

          // These flags decide which color targets toggleFlip can reach for this sticker.
          canFlipY = ((TextSticker) sticker).canFlipY();
          canFlipX = ((TextSticker) sticker).canFlipX();

          showPopup(R.layout.menu_text_sticker, textMenuInit, width);
        } else if (sticker instanceof ShapeSticker) {
          editMode = 4;

          showPopup(R.layout.menu_shape_sticker, shapeMenuInit, width);
        }

        // Anchored at the sticker's third corner and raised by 160 dp.
        popup.showAtAnchorViewWithOffset(
            stickerView, 0, 3, (int)points[4], (int)(points[5] - SizeUtils.dpToPx(160)));
      }

      @Override
      public void onActionMove(StickerView stickerView, MotionEvent event) {

      }
    });

    stickerView.setOnStickerOperationListener(stickerOperationAdapter);

    stickerView.setOnStickerViewListener(new StickerViewListener() {

      @Override
      public void onTouch(MotionEvent event) {
        if (editorViewListener != null) {
          editorViewListener.onTouch(event);
        }
        long tapTime = SystemClock.uptimeMillis();
        // Any two touch events closer than doubleTapInterval open the background color menu, and
        // only when the top label is enabled.
        if (tapTime - lastTapTime < doubleTapInterval && topLabelEnabled) {
          showColorMenu(findViewById(R.id.top_label));
        }

        lastTapTime = tapTime;
      }
    });

    collageView = findViewById(R.id.collage_view);

    collageView.setOnCardTouchListener(new CollageView.OnCardTouchListener() {
      @Override
      public void onTouch2(final View view, MotionEvent event) {
        // Touching a card clears the sticker selection, so a sticker and a card are never both
        // handled.
        stickerView.setHandlingSticker(null);
        if (editorViewListener != null) {
          editorViewListener.onTouch(event);
        }
        // Only ACTION_UP events count here, e.g. ups at 1000 ms and 1150 ms are 150 ms apart and
        // open the card menu.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
          long tapTime = SystemClock.uptimeMillis();

          if (tapTime - lastTapTime < doubleTapInterval) {
            showCardMenu(view);
          }

          lastTapTime = tapTime;
        }
      }

      @Override
      public void onCardRemoved(BorderCardView card) {
        // The label hides when the last card goes and reappears on the next add, even if XML
        // disabled it.
        if (EditorView.this.labelEnabled && !collageView.hasCards()) {
          EditorView.this.labelEnabled = false;
          labelView.setVisibility(GONE);
        }
      }

      @Override
      public void onCardAdded(BorderCardView card) {
        if (!EditorView.this.labelEnabled) {
          EditorView.this.labelEnabled = true;
          labelView.setVisibility(VISIBLE);
        }
      }
    });
  }

  /**
   * Reordering cards in the list relayouts the collage; dragging uses the most recently created
   * itemTouchHelper.
   */
  ItemDragListener cardOperationListener = new ItemDragListener() {
    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
      collageView.relayoutCards();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
      itemTouchHelper.H(viewHolder);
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
   * Reordering stickers in the list redraws the sticker view; dragging shares itemTouchHelper with
   * the card list.
   */
  ItemDragListener stickerListListener = new ItemDragListener() {
    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
      stickerView.invalidate();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
      itemTouchHelper.H(viewHolder);
    }
  };

  /**
   * Switches the shape color target between fill (4) and border (5). Any other mode stays
   * unchanged and gets the fill icon.
   */
  public void toggleEditMode() {
    int icon = R.drawable.ic_fill_color;
    if (editMode == 4) {
      editMode = 5;
      icon = R.drawable.ic_border_color;
    } else if (editMode == 5) {
      editMode = 4;
    }

    ((TextView) popup.getContentView().findViewById(R.id.color_mode_button))
        .setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
  }

  /**
   * Closes the color panel, restores the options row in compact layout and ends any seek
   * adjustment.
   */
  public void hideLayerControls() {
    popup.getContentView().findViewById(R.id.color_panel).setVisibility(GONE);
    if (compactLayout) {
      popup.getContentView().findViewById(R.id.options_panel).setVisibility(VISIBLE);
    }
    currentMode = -1;
  }
  /**
   * Closes the seek panel, restores the options row in compact layout and ends any seek
   * adjustment.
   */
  public void hideStickerControls() {
    popup.getContentView().findViewById(R.id.seek_panel).setVisibility(GONE);
    if (compactLayout) {
      popup.getContentView().findViewById(R.id.options_panel).setVisibility(VISIBLE);
    }
    currentMode = -1;
  }

  /** Which color of the handled sticker the color picker changes */
  public int editMode = 0;

  // INIT TEXT STICKER MENU

  public void showPopup(int menu, Popup.OnViewListener listener, int stickerWidth) {
    popup =
        Popup.create()
            .setContentView(getContext(), menu)
            .setAnimationStyle(R.style.PopupAnimation)
            .setOutsideTouchable(true)
            .setOnViewListener(listener)
            .apply();

    popup.setOnDismissListener(
        new PopupWindow.OnDismissListener() {
          @Override
          public void onDismiss() {
            currentMode = -1;
          }
        });
  }

  /**
   * Without compact layout the options row is hidden and its width, height, spacing and shadow
   * buttons stay unwired. The action button is reused as copy.
   */
  public Popup.OnViewListener textMenuInit =
      new Popup.OnViewListener() {
        @Override
        public void onViewCreated(View view, Popup popup) {
          if (compactLayout) {
            view.findViewById(R.id.text_width).setOnClickListener(textClickListener);
            view.findViewById(R.id.text_height).setOnClickListener(textClickListener);
            view.findViewById(R.id.text_spacing).setOnClickListener(textClickListener);
            view.findViewById(R.id.text_shadow).setOnClickListener(textClickListener);
          } else {
            view.findViewById(R.id.options_panel).setVisibility(GONE);
          }
          view.findViewById(R.id.color_button).setOnClickListener(textClickListener);
          view.findViewById(R.id.color_mode_button).setOnClickListener(textClickListener);

          ((TextView) view.findViewById(R.id.action_button))
              .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_copy, 0, 0, 0);
          view.findViewById(R.id.action_button).setOnClickListener(textClickListener);

          bindMenuClicks(view);
        }
      };

  /**
   * Casts assume the current sticker is a TextSticker. Seek ranges are 0 to screen width or height
   * in pixels, 0 to 150 for shadow and 0 to 200 for spacing.
   */
  public View.OnClickListener textClickListener =
      new OnClickListener() {
        @Override
        public void onClick(View v) {
          int id = v.getId();
          if (id == R.id.action_button) {
            copyTextSticker();
            popup.dismiss();
          } else {
            if (id == R.id.text_width) {
              currentMode = 1;
              showSeekBar(
                  0,
                  getResources().getDisplayMetrics().widthPixels,
                  ((TextSticker) stickerView.getCurrentSticker()).getTextAttributes().getWidth());
            } else if (id == R.id.text_height) {
              currentMode = 2;
              showSeekBar(
                  0,
                  getResources().getDisplayMetrics().heightPixels,
                  ((TextSticker) stickerView.getCurrentSticker()).getTextAttributes().getHeight());
            } else if (id == R.id.text_shadow) {
              currentMode = 3;
              showSeekBar(
                  0, 150, ((TextSticker) stickerView.getCurrentSticker()).getTextAttributes().getShadowRadius());
            } else if (id == R.id.text_spacing) {
              currentMode = 4;
              showSeekBar(0, 200, ((TextSticker) stickerView.getCurrentSticker()).getTextAttributes().getLetterSpacing());
              popup.getContentView().findViewById(R.id.seek_panel).setVisibility(VISIBLE);
            } else if (id == R.id.color_button) {
              // Starts on text color; returns early so the seek panel is not shown over the color
              // panel.
              editMode = 0;
              ((TextView) popup.getContentView().findViewById(R.id.color_mode_button))
                  .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_text_color, 0, 0, 0);
              bindColorListener();
              return;
            } else {
              // Cycles the color target through toggleFlip instead of opening a panel.
              if (id == R.id.color_mode_button) {
                toggleFlip();
              }
              return;
            }

            showAdjustPanel();
          }
        }
      };

  // INIT SHAPE STICKER MENU

  public Popup.OnViewListener shapeMenuInit =
      new Popup.OnViewListener() {
        @Override
        public void onViewCreated(View view, Popup popup) {
          if (compactLayout) {
            view.findViewById(R.id.shape_rectangle).setOnClickListener(shapeClickListener);
            view.findViewById(R.id.shape_oval).setOnClickListener(shapeClickListener);
            view.findViewById(R.id.shape_triangle).setOnClickListener(shapeClickListener);
            view.findViewById(R.id.shape_star).setOnClickListener(shapeClickListener);
          } else {
            view.findViewById(R.id.options_panel).setVisibility(GONE);
          }
          view.findViewById(R.id.color_button).setOnClickListener(shapeClickListener);
          view.findViewById(R.id.color_mode_button).setOnClickListener(shapeClickListener);

          ((TextView) view.findViewById(R.id.action_button))
              .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_shape, 0, 0, 0);
          view.findViewById(R.id.action_button).setOnClickListener(shapeClickListener);

          bindMenuClicks(view);
        }
      };

  /**
   * Shape buttons apply immediately and keep the popup open.
   */
  public View.OnClickListener shapeClickListener =
      new OnClickListener() {
        @Override
        public void onClick(View v) {
          int id = v.getId();
          if (id == R.id.shape_rectangle) {
            ShapeStickerUtils.setShapeType(stickerView, 0);
          } else if (id == R.id.shape_oval) {
            ShapeStickerUtils.setShapeType(stickerView, 1);
          } else if (id == R.id.shape_triangle) {
            ShapeStickerUtils.setShapeType(stickerView, 3);
          } else if (id == R.id.shape_star) {
            ShapeStickerUtils.setShapeType(stickerView, 5);
          } else if (id == R.id.action_button) {
            ShapeStickerUtils.setShapeType(stickerView, 6);
          } else if (id == R.id.color_button) {
            // Color editing for shapes always starts on fill.
            editMode = 4;
            ((TextView) popup.getContentView().findViewById(R.id.color_mode_button))
                .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fill_color, 0, 0, 0);
            bindColorListener();
            return;
          } else if (id == R.id.color_mode_button) {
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
          int id = v.getId();
          if (id == R.id.opacity_button) {
            currentMode = 0;
            // Alpha range 0 to 255, starting from the sticker's current alpha.
            showSeekBar(0, 255, stickerView.getCurrentSticker().getAlpha());
            showAdjustPanel();
          } else if (id == R.id.color_panel_close) {
            hideLayerControls();
          } else if (id == R.id.seek_panel_close) {
            hideStickerControls();
          } else if (id == R.id.delete_button) {
            stickerView.removeSticker(stickerView.getCurrentSticker());
            popup.dismiss();
          } else if (id == R.id.flip_button) {
            stickerView.flipCurrentSticker(1);
            popup.dismiss();
          }
        }
      };

  /**
   * Both menu layouts must contain all five ids; findViewById returns null otherwise and the call
   * throws.
   */
  public void bindMenuClicks(View view) {
    view.findViewById(R.id.seek_panel_close).setOnClickListener(mainClickListener);
    view.findViewById(R.id.color_panel_close).setOnClickListener(mainClickListener);
    view.findViewById(R.id.opacity_button).setOnClickListener(mainClickListener);
    view.findViewById(R.id.delete_button).setOnClickListener(mainClickListener);
    view.findViewById(R.id.flip_button).setOnClickListener(mainClickListener);
  }

  /**
   * Does nothing with zero stickers. The local popup leaves the popup field, used by sticker
   * menus, untouched.
   */
  public void showStickerMenu(View view) {
    if (stickerView.getStickerCount() > 0) {
      Popup popup =
          Popup.create()
              .setContentView(getContext(), R.layout.menu_sticker_list)
              .setAnimationStyle(R.style.PopupAnimation)
              .setOutsideTouchable(true)
              .setOnViewListener(
                  new Popup.OnViewListener() {
                    @Override
                    public void onViewCreated(View view, Popup popup) {
                      RecyclerView recyclerView = view.findViewById(R.id.item_list);
                      DividerItemDecoration decoration =
                          new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
                      decoration.setDrawable(
                          ContextCompat.getDrawable(
                              getContext(), R.drawable.divider));
                      recyclerView.h(decoration);

                      StickerListAdapter adapter =
                          new StickerListAdapter(stickerView.getStickers(), stickerListListener);

                      adapter.setActionListener(new StickerListAdapter.StickerActionListener() {
                        @Override
                        public void onItemSelected(Sticker sticker) {
                          stickerView.setHandlingSticker(sticker);

                          if (editorViewListener != null) {
                            editorViewListener.onStickerSelected(sticker);
                          }
                        }

                        @Override
                        public void onSelectionCleared(boolean isMovingMode) {
                          stickerView.setHandlingSticker(null);
                        }

                        @Override
                        public void onMovingModeChanged(boolean isMovingMode) {
                        }
                      });

                      ItemTouchHelper.Callback callback = new StickerTouchCallback(adapter);
                      // A fresh helper per list popup overwrites the field, so drags always go to
                      // the latest list.
                      itemTouchHelper = new ItemTouchHelper(callback);
                      itemTouchHelper.attachToRecyclerView(recyclerView);
                      recyclerView.setAdapter(adapter);
                    }
                  })
              .apply();

      popup.showAtAnchorView(view, 0, 1);
    }
  }

  /**
   * Scales 1 to 1.2 about the centre. CycleInterpolator follows a sine wave, so scale swings
   * between 0.8 and 1.2. With (3, 1000) that is three pulses of about 333 ms, ending at normal
   * size.
   */
  public ScaleAnimation createPulseAnimation(int repeatCount, long millis) {
    ScaleAnimation pulse =
        new ScaleAnimation(1, 1.2f, 1, 1.2f, ScaleAnimation.RELATIVE_TO_SELF,
            0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
    pulse.setInterpolator(new CycleInterpolator(repeatCount));
    pulse.setDuration(millis);
    return pulse;
  }

  public void showSeekBar(int min, int max, int def) {
    SeekBar seekBar = popup.getContentView().findViewById(R.id.seek_bar);
    // Max is set before progress, so the new value isn't clamped to the previous max.
    seekBar.setMax(max);
    seekBar.setProgress(def);
    // One seek bar serves every adjustment; each change reads currentMode at that moment. The
    // listener is replaced on each call.
    seekBar.setOnSeekBarChangeListener(
        new SeekBar.OnSeekBarChangeListener() {
          @Override
          public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (currentMode) {
              case 0:
                TextStickerUtils.setAlpha(stickerView, progress);
                break;
              case 1:
                // Width and height changes apply only above 50 px; smaller progress values are
                // ignored.
                if (progress > 50) {
                  TextStickerUtils.setWidth(stickerView, progress);
                }
                break;
              case 2:
                if (progress > 50) {
                  TextStickerUtils.setHeight(stickerView, progress);
                }
                break;
              case 3:
                // A shadow radius above 0 makes the shadow color reachable in toggleFlip.
                canFlipX = progress > 0;
                TextStickerUtils.setShadowRadius(stickerView, progress);
                break;
              case 4:
                TextStickerUtils.setLetterSpacing(stickerView, progress);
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
   * Background menu for the sticker view. The local popup does not replace the popup field.
   */
  public void showColorMenu(View view) {
    Popup popup =
        Popup.create()
            .setContentView(getContext(), R.layout.menu_background)
            .setWidth(DisplayUtils.dpToPx(200))
            .setAnimationStyle(R.style.PopupSideAnimation)
            .setOutsideTouchable(true)
            .setOnViewListener(
                new Popup.OnViewListener() {
                  @Override
                  public void onViewCreated(View view, final Popup popup) {
                    ((ColorPickerView) view.findViewById(R.id.color_picker))
                        .setOnColorChangeListener(
                            new ColorPickerView.ColorChangeListener() {
                              @Override
                              public void onColorChanged(int color) {
                                stickerView.setBackground(new ColorDrawable(color));
                              }
                            });
                    view.findViewById(R.id.background_button)
                        .setOnClickListener(
                            new OnClickListener() {
                              @Override
                              public void onClick(View v) {
                                showBackgroundMenu(stickerView, false);
                                popup.dismiss();
                              }
                            });

                    TextView gridTv = view.findViewById(R.id.grid);
                    gridTv.setCompoundDrawablesWithIntrinsicBounds(
                        gridVisible
                            ? R.drawable.ic_grid_off
                            : R.drawable.ic_grid_on,
                        0,
                        0,
                        0);
                    // The text names the action the button will perform, not the current state.
                    gridTv.setText(gridVisible ? "Hide Grid" : "Show Grid");
                    gridTv.setOnClickListener(
                        new OnClickListener() {
                          @Override
                          public void onClick(View v) {
                            setGridVisible(!gridVisible);

                            ((TextView) v)
                                .setCompoundDrawablesWithIntrinsicBounds(
                                    gridVisible
                                        ? R.drawable.ic_grid_off
                                        : R.drawable.ic_grid_on,
                                    0,
                                    0,
                                    0);

                            ((TextView) v).setText(gridVisible ? "Hide Grid" : "Show Grid");
                            popup.dismiss();
                          }
                        });

                    TextView cardLabel = view.findViewById(R.id.card_button);

                    // The card button needs allowCardMenu; the card list also needs allowCardList.
                    if (allowCardMenu) {
                      cardLabel.setOnClickListener(
                          new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                              if (editorViewListener != null) {
                                editorViewListener.onCardButtonClick();
                              }
                              popup.dismiss();
                            }
                          });

                      if (allowCardList) {
                        RecyclerView recyclerView = view.findViewById(R.id.item_list);
                        DividerItemDecoration decoration =
                            new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
                        decoration.setDrawable(
                            ContextCompat.getDrawable(
                                getContext(), R.drawable.divider));
                        recyclerView.h(decoration);
                        CardListAdapter adapter =
                            new CardListAdapter(collageView.getListCards(), cardOperationListener);

                        adapter.setActionListener(new CardListAdapter.CardActionListener() {
                          @Override
                          public void onMovingModeChanged(boolean isMovingMode) {
                          }

                          @Override
                          public void onItemSelected(BorderCardView card) {
                            collageView.setHandlingCardView(card);
                          }
                        });

                        ItemTouchHelper.Callback callback = new CardTouchCallback(adapter);

                        itemTouchHelper = new ItemTouchHelper(callback);
                        itemTouchHelper.attachToRecyclerView(recyclerView);

                        recyclerView.setAdapter(adapter);
                      }
                    } else {
                      cardLabel.setVisibility(GONE);
                    }
                  }
                })
            .apply();

    popup.showAtAnchorView(view, 0, 1);
  }

  /**
   * Expects a handled card, since its lock state is read while building the menu. Shown at the
   * view's screen position raised by its height: y 800 with height 200 gives 600.
   */
  public void showCardMenu(View view) {
    int[] loc = new int[2];
    view.getLocationOnScreen(loc);

    Popup popup =
        Popup.create()
            .setContentView(getContext(), R.layout.menu_card)
            .setAnimationStyle(R.style.PopupSideAnimation)
            .setOutsideTouchable(true)
            .setOnViewListener(
                new Popup.OnViewListener() {
                  @Override
                  public void onViewCreated(View view, final Popup popup) {
                    TextView removeView = view.findViewById(R.id.remove_card);
                    removeView.setOnClickListener(
                        new OnClickListener() {
                          @Override
                          public void onClick(View v) {
                            collageView.removeHandlingCard();
                            popup.dismiss();
                          }
                        });

                    TextView lockView = view.findViewById(R.id.lock_card);
                    if (collageView.getHandlingCardView().isCardLocked()) {
                      // As with the grid button, the text names the action.
                      lockView.setText("UnLock");
                      lockView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unlock,0,0,0);
                    }
                    lockView.setOnClickListener(
                        new OnClickListener() {

                          @Override
                          public void onClick(View v) {
                            collageView.toggleCardLock();
                            popup.dismiss();
                          }
                        });


                    TextView layerView = view.findViewById(R.id.card_layer);
                    layerView.setOnClickListener(
                        new OnClickListener() {
                          @Override
                          public void onClick(View v) {
                            if (editorViewListener != null) {
                              editorViewListener.onCardLayerClick();
                            }
                            popup.dismiss();
                          }
                        });
                  }
                })
            .apply();

    popup.showAtLocation(view, Gravity.CENTER_VERTICAL, loc[0], loc[1] - view.getHeight());
  }

  /**
   * Swaps to the color panel. The listener checks editMode on each change, so toggling the target
   * later redirects colors without rebinding.
   */
  public void bindColorListener() {
    if (compactLayout) {
      popup.getContentView().findViewById(R.id.options_panel).setVisibility(GONE);
    }

    popup.getContentView().findViewById(R.id.seek_panel).setVisibility(GONE);
    popup.getContentView().findViewById(R.id.color_panel).setVisibility(VISIBLE);

    ((ColorPickerView) popup.getContentView().findViewById(R.id.color_picker))
        .setOnColorChangeListener(
            new ColorPickerView.ColorChangeListener() {
              @Override
              public void onColorChanged(int color) {
                if (editMode == 0) {
                  TextStickerUtils.setTextColor(stickerView, color);
                } else if (editMode == 1) {
                  TextStickerUtils.setBackgroundColor(stickerView, color);
                } else if (editMode == 2) {
                  TextStickerUtils.setStrokeColor(stickerView, color);
                } else if (editMode == 3) {
                  TextStickerUtils.setShadowColor(stickerView, color);
                } else if (editMode == 4) {
                  ShapeStickerUtils.setFillColor(stickerView, color);
                } else if (editMode == 5) {
                  ShapeStickerUtils.setBorderColor(stickerView, color);
                }
              }
            });
  }

  /**
   * Shape mode shows text color shaders in a bottom popup; otherwise background colors appear in a
   * side popup.
   */
  public void showBackgroundMenu(View view, boolean isShapeMode) {
    Popup popup =
        Popup.create()
            .setContentView(getContext(), R.layout.menu_shape_picker)
            .setAnimationStyle(isShapeMode ? R.style.PopupBottomAnimation : R.style.PopupSideAnimation)
            .setOutsideTouchable(true)
            .setOnViewListener(new ShapePickerInit(this, isShapeMode))
            .apply();

    popup.showAtLocation(view, isShapeMode ? Gravity.BOTTOM : Gravity.END | Gravity.CENTER_VERTICAL, 0, 0);
  }

  /**
   * Returns the collage's handling card after the add, not the cardView reference itself.
   */
  public BorderCardView getNewCardView() {
    BorderCardView cardView = new BorderCardView(getContext());
    cardView.setFitScreen(true);
    collageView.addCard(cardView);
    return collageView.getHandlingCardView();
  }

  /**
   * One cell per 100 px, with integer division: 1080 x 1920 gives 10 columns and 19 rows. Before
   * measurement both counts are 0.
   */
  public void setGridVisible(boolean visible) {
    gridVisible = visible;
    gridView.setNumColumns(getMeasuredWidth() / 100);
    gridView.setNumRows(getMeasuredHeight() / 100);
    gridView.setVisibility(visible ? VISIBLE : GONE);
  }

  public CollageView getCollageView() {
    return collageView;
  }

  /**
   * Shows only the seek panel; in compact layout the options row hides too.
   */
  public void showAdjustPanel() {
    if (compactLayout) {
      popup.getContentView().findViewById(R.id.options_panel).setVisibility(GONE);
    }
    popup.getContentView().findViewById(R.id.color_panel).setVisibility(GONE);
    popup.getContentView().findViewById(R.id.seek_panel).setVisibility(VISIBLE);
  }

  /**
   * Cycles text color targets 0 to 1 to 3 (if canFlipX) to 2 (if canFlipY) and back to 0. With
   * both flags false it is 0, 1, 0; with both true it is 0, 1, 3, 2, 0.
   */
  public void toggleFlip() {
    int icon = R.drawable.ic_text_color;
    if (editMode == 0) {
      editMode = 1;
      icon = R.drawable.ic_fill_color;
    } else if (editMode == 1 && canFlipX) {
      editMode = 3;
      icon = R.drawable.ic_shadow_color;
    } else if ((editMode == 3 || editMode == 1) && canFlipY) {
      editMode = 2;
      icon = R.drawable.ic_stroke_color;
    } else {
      editMode = 0;
    }

    ((TextView) popup.getContentView().findViewById(R.id.color_mode_button))
        .setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
  }

  public StickerView getStickerView() {
    return stickerView;
  }

  public OnStickerOperationAdapter getOnStickerOperationAdapter() {
    return stickerOperationAdapter;
  }

  /**
   * Only text stickers are copied. Only the attributes set below carry over; size, shadow, alpha
   * and the rest are not set here.
   */
  public void copyTextSticker() {
    Sticker sticker = stickerView.getCurrentSticker();
    if (sticker instanceof TextSticker) {
      TextSticker textSticker = (TextSticker) sticker;

      String text = textSticker.getText();
      int textColor = textSticker.getTextColor();
      Typeface typeface = textSticker.getTypeface();

      TextStickerOptions newTextSticker = new TextStickerOptions();

      newTextSticker.setFontsDirectory(stickerView.getFontsDirectoryInAssets());
      newTextSticker.setFontName(textSticker.getFontName());
      newTextSticker.setText(text);
      newTextSticker.setTextColor(textColor);
      newTextSticker.setTypeface(typeface);
      newTextSticker.setTextAlign(textSticker.getTextAlign());
      newTextSticker.setBorderWidth(textSticker.getBorderWidth());
      newTextSticker.setTextStyle(textSticker.getTextStyle());
      newTextSticker.setLineSpacing(textSticker.getLineSpacing());

      stickerView.addTextSticker(newTextSticker);
    }
  }

  public void setEditorViewListener(EditorViewListener editorViewListener) {
    this.editorViewListener = editorViewListener;
  }

  /**
   * May be null; every call site checks before use.
   */
  public EditorViewListener editorViewListener;

  public void setFontsDirectory(String directoryName) {
    stickerView.setFontsDirectoryInAssets(directoryName);
  }
}
