/*
 * A RelativeLayout that holds an ordered list of BorderCardView cards and rebuilds its children
 * from that list on every relayoutCards call. handlingCard is the selected card: relayout makes it
 * the last card, touching a card makes that card current, and adding, removing and lock toggling
 * act on it. Changes and touches are reported to an optional OnCardTouchListener.
 */
package com.xiaopo.flying.collageview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ids.util.touch.gesture.MultiTouchListener;

import java.util.ArrayList;
import java.util.List;

public class CollageView extends RelativeLayout {

  public interface OnCardTouchListener {
    void onCardAdded(BorderCardView cardView);
    void onCardRemoved(BorderCardView cardView);
    void onCardTouch(View v, MotionEvent event);
  }

  public void setFixedCollage(boolean fixedCollage) {
    this.fixedCollage = fixedCollage;
  }

  /**
   * When true, relayout locks every card.
   */
  private boolean fixedCollage = false;

  private boolean suspended;
  public List<BorderCardView> cards;

  private void attachCard(BorderCardView cardView) {
    cards.add(cardView);
    if (listener != null) {
      listener.onCardAdded(cardView);
    }
  }

  /**
   * After relayout the new card, being last, is the handling card, so its border is the one shown.
   */
  public void addCard(BorderCardView cardView) {
    attachCard(cardView);
    relayoutCards();
    handlingCard.setShowBorder(true);
  }

  @Override public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }

  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public boolean hasCards() {
    return cards.size() > 0;
  }

  public BorderCardView handlingCard;
  public OnCardTouchListener listener;

  /**
   * Chains to the three-argument constructor, which creates the card list.
   */
  public CollageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
    init(context);
  }

  private void init(Context context) {
    setMotionEventSplittingEnabled(true);
  }

  public void toggleCardLock() {
    cards.get(cards.indexOf(handlingCard)).setCardLock(!handlingCard.isCardLocked());
  }

  /**
   * Detaches all children and re-adds the list's cards in order, so later cards draw above earlier
   * ones; the handling card stays null when nothing is added.
   */
  public void relayoutCards() {
    removeAllViews();
    handlingCard = null;
    if (cards.isEmpty() || suspended) {
      return;
    }

    for (BorderCardView cardView : cards) {

      LayoutParams params = new LayoutParams(cardView.isFitScreen() ? ViewGroup.LayoutParams.MATCH_PARENT
          : ViewGroup.LayoutParams.WRAP_CONTENT,
          cardView.isFitScreen() ? ViewGroup.LayoutParams.MATCH_PARENT
              : ViewGroup.LayoutParams.WRAP_CONTENT);

      cardView.setShowBorder(false);
      // the last card in the list ends up as the handling card
      handlingCard = cardView;
      if (fixedCollage) {
        cardView.setCardLock(true);
      }

      // A new MultiTouchListener is installed on each relayout, replacing the one from the
      // previous pass.
      cardView.setOnMultiTouchListener(new MultiTouchListener() {
        @Override public boolean onTouch(View v, MotionEvent event) {

          if (listener != null) {
            listener.onCardTouch(v, event);
          }

          switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
              // On touch down the touched card becomes the handling card and the previous one
              // loses its border.
              int index = cards.indexOf(handlingCard);
              handlingCard = (BorderCardView) v;
              cards.get(index).setShowBorder(false);
              break;
            default:
              break;
          }
          return super.onTouch(v, event);
        }
      });

      // Fit-screen cards are always locked, whatever fixedCollage says.
      if (cardView.isFitScreen()) {
        cardView.setCardLock(true);
        cardView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      }

      addView(cardView, params);
    }
  }

  public CollageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    cards = new ArrayList<>();
    init(context);
  }

  public void setHandlingCardView(BorderCardView handlingCard) {
    if (handlingCard == this.handlingCard) {
      return;
    }
    // The old card's border is hidden after the new one's is shown.
    int index = cards.indexOf(this.handlingCard);
    this.handlingCard = handlingCard;
    this.handlingCard.setShowBorder(true);
    cards.get(index).setShowBorder(false);
  }

  public void removeHandlingCard() {
    cards.remove(handlingCard);
    if (listener != null) {
      listener.onCardRemoved(handlingCard);
    }
    relayoutCards();
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    // A touch that reaches the layout itself, not consumed by a card, hides the selection border.
    if (handlingCard != null) {
      handlingCard.setShowBorder(false);
    }
    return super.onTouchEvent(event);
  }

  public BorderCardView getHandlingCardView() {
    return handlingCard;
  }

  public List<BorderCardView> getListCards() {
    // The live list, not a copy; changes to it show on screen only after relayoutCards.
    return cards;
  }

  public void setOnCardTouchListener(OnCardTouchListener listener) {
    this.listener = listener;
  }
}
