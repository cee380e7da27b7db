/*
 * A RelativeLayout that holds an ordered list of CollageCard views and tracks one of them as the
 * handling card. That card is the one toggleHandlingCardLock, removeHandlingCard and the border
 * methods act on. addCard and removeHandlingCard change the list and then call refreshCards, which
 * rebuilds every child from the list, so list order is drawing order with later cards on top. Each
 * rebuild gives every card a new touch listener. It forwards events to an optional
 * CardTouchListener and makes the touched card the handling card on ACTION_DOWN.
 */
package com.solviren.poster.banner.creator.postermaker.listeners.collageview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ids.util.touch.gesture.MultiTouchListener;

import java.util.ArrayList;
import java.util.List;

public class CollageView extends RelativeLayout {


    /**
     * Null after refreshCards finds no cards or the view disabled. Otherwise each rebuild sets it
     * to the last card, and touches replace it.
     */
    public CollageCard handlingCardView;
    public CardTouchListener cardTouchListener;
    public List<CollageCard> cards = new ArrayList<>();
    private boolean disabled = false;
    /**
     * When true, refreshCards locks every card it lays out.
     */
    private boolean fixedCollage = false;

    public CollageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        setupView(context);
    }

    public CollageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setupView(context);
    }

    /**
     * Only records the card and tells the listener. Nothing shows until refreshCards adds the
     * views.
     */
    private void insertCard(CollageCard cardView) {
        this.cards.add(cardView);
        if (this.cardTouchListener != null) {
            this.cardTouchListener.onCardAdded(cardView);
        }
    }

    private void setupView(Context context) {
        setMotionEventSplittingEnabled(true);
    }

    public void addCard(CollageCard cardView) {
        insertCard(cardView);
        refreshCards();
        // When refreshCards lays cards out, it leaves the last one (here the card just added) as
        // the handling card, so this line outlines the new card.
        this.handlingCardView.setShowBorder(true);
    }

    public boolean hasCards() {
        return this.cards.size() > 0;
    }

    public void toggleHandlingCardLock() {
        List<CollageCard> list = this.cards;
        // indexOf followed by get returns the handling card itself, so this flips its lock and,
        // through setCardLock, its border.
        list.get(list.indexOf(this.handlingCardView)).setCardLock(!this.handlingCardView.isCardLocked());
    }

    public void refreshCards() {
        LayoutParams layoutParams;
        // Clearing all views first lets the loop re-add the cards in list order, which is also
        // their stacking order.
        removeAllViews();
        this.handlingCardView = null;
        if (!this.cards.isEmpty() && !this.disabled) {
            for (final CollageCard collageCard : this.cards) {
                // Fit-screen cards fill the layout.
                int size = LayoutParams.WRAP_CONTENT;
                if (collageCard.isFitScreen()) {
                    size = LayoutParams.MATCH_PARENT;
                }
                layoutParams = new LayoutParams(size, size);
                // Every card's border is cleared here. The caller decides afterwards which card to
                // outline.
                collageCard.setShowBorder(false);
                this.handlingCardView = collageCard;
                if (this.fixedCollage) {
                    collageCard.setCardLock(true);
                }
                collageCard.setOnMultiTouchListener(new MultiTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (CollageView.this.cardTouchListener != null) {
                            CollageView.this.cardTouchListener.onCardTouch(view, motionEvent);
                        }
                        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            // The index of the previous handling card is taken before it is
                            // replaced, so the border that gets hidden is the old card's, not the
                            // new one's.
                            int index = CollageView.this.cards.indexOf(CollageView.this.handlingCardView);
                            CollageView.this.handlingCardView = (CollageCard) view;
                            CollageView.this.cards.get(index).setShowBorder(false);
                        }
                        // Returning MultiTouchListener's own result keeps its gesture handling for
                        // the card.
                        return super.onTouch(view, motionEvent);
                    }
                });
                if (collageCard.isFitScreen()) {
                    // Fit-screen cards are locked and refit even when fixedCollage is off.
                    collageCard.setCardLock(true);
                    collageCard.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                addView(collageCard, layoutParams);
            }
        }
    }

    public void removeHandlingCard() {
        // The listener is told after the card leaves the list. The rebuild then makes the last
        // remaining card the handling card, or null if none are left.
        this.cards.remove(this.handlingCardView);
        if (this.cardTouchListener != null) {
            this.cardTouchListener.onCardRemoved(this.handlingCardView);
        }
        refreshCards();
    }

    public CollageCard getHandlingCardView() {
        return this.handlingCardView;
    }

    public List<CollageCard> getListCards() {
        return this.cards;
    }

    public void hideHandlingBorder() {
        if (this.handlingCardView != null) {
            this.handlingCardView.setShowBorder(false);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MeasureSpec.getSize(widthMeasureSpec);
        MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.handlingCardView != null) {
            // A touch that reaches the layout itself hides the handling card's outline.
            this.handlingCardView.setShowBorder(false);
        }
        return super.onTouchEvent(motionEvent);
    }

    public void setFixedCollage(boolean z) {
        this.fixedCollage = z;
    }

    public void setHandlingCardView(CollageCard collageCard) {
        CollageCard previousCard = this.handlingCardView;
        // Picking the current card again does nothing. Otherwise the new card is outlined and the
        // previous one is cleared.
        if (collageCard != previousCard) {
            int indexOf = this.cards.indexOf(previousCard);
            this.handlingCardView = collageCard;
            this.handlingCardView.setShowBorder(true);
            this.cards.get(indexOf).setShowBorder(false);
        }
    }

    public void setOnCardTouchListener(CardTouchListener cardTouchListener) {
        this.cardTouchListener = cardTouchListener;
    }

    /**
     * Callbacks for touches on any card and for cards joining or leaving the list. The view checks
     * for a null listener before each call.
     */
    public interface CardTouchListener {
        void onCardTouch(View view, MotionEvent motionEvent);

        void onCardRemoved(CollageCard cardView);

        void onCardAdded(CollageCard cardView);
    }

}
