/*
 * Shows a row of cards for choosing a trump and lets the user pick one by tapping. Touch-down
 * hit-tests the cards, touch-up redraws, and the chosen card is drawn at 1.25 times its size.
 * Cards come from setCardViews. On the first size change each card without an image gets a scaled
 * bitmap and a slot, and the view's layout height is then set from the card height.
 * getSelectedTrump returns the tapped CardView, or null when nothing is chosen.
 */
package com.symenia.game28;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.symenia.game28.sixplayer.GameBoard6P;

import java.util.ArrayList;

public class CardBidView extends View {
	private ArrayList<CardView> _cardViews = new ArrayList<CardView>();
	private CardView _selectedView;
    private final IGameBoard _gBoard;
    private int _height = 0;
    private final boolean _is6Player;
    
	public CardBidView(Context context, IGameBoard gBoard) {
		super(context);
		_gBoard = gBoard;
		// A six-player board makes update use that board's card image lookup and a smaller 0.6
		// scale.
		_is6Player = gBoard instanceof GameBoard6P;
	}
	
	public void setCardViews(ArrayList<CardView> cardViews) {
		// Keeps the caller's list itself, so later changes to that list show up here.
		_cardViews = cardViews;
	}
	
	public CardView getSelectedTrump() {
		return _selectedView;
	}
	
	public void setSelectedView(CardView cardView) {
		_selectedView = cardView;
		update();
		invalidate();
	}
	
	public void clear() {
		_selectedView = null;
		invalidate();
	}
	  
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();
        if (action == MotionEvent.ACTION_DOWN) {
        	_selectedView = null;
			for (CardView cv : _cardViews) {
				// Here left and top are a card's top-left corner; the hit box is the unscaled
				// card, so the enlarged edge of a selected card does not count.
				if (x >= cv.left && x <= cv.left + cv.width &&
					y >= cv.top && y <= cv.top + cv.height) {
					_selectedView = cv;
					break;
				}
			}
        } else if (action == MotionEvent.ACTION_UP) {
        	update();
        	invalidate();
        }
        return true;
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    	super.onLayout(changed, left, top, right, bottom);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	super.onSizeChanged(w, h, oldw, oldh);
		update();
		updateHeight();
    }
    
	@Override
	protected void onDraw(Canvas canvas) {
		for (CardView cv : _cardViews) {
			canvas.save();
			// Moving to the card's centre first makes the 1.25 scale grow the card evenly around
			// that centre.
			canvas.translate(cv.left + cv.cardImage.getWidth() / 2, cv.top + cv.cardImage.getHeight() / 2);
			if (_selectedView == cv) {
				canvas.scale(1.25f, 1.25f);
			}
			canvas.drawBitmap(cv.cardImage, -cv.cardImage.getWidth() / 2, -cv.cardImage.getHeight() / 2, GameBoard.ANTI_ALIAS_PAINT);
			canvas.restore();
		}
	}
	
	private void updateHeight() {
		// The cast requires a LinearLayout parent; setting the params requests a new layout with
		// the height from update.
		LinearLayout.LayoutParams lP = (LinearLayout.LayoutParams)this.getLayoutParams();
		lP.height = _height;
		this.setLayoutParams(lP);
	}
    
    private void update() {
    	// Cards sit in a single row from (15, 15) with a 15-pixel gap; the row does not wrap.
    	int x = 15;
    	int y = 15;
    	for (CardView cv : _cardViews) {
			// Only cards without an image are placed, but already placed cards still advance x by
			// their stored width, so later slots follow them.
			if (cv.cardImage == null) {
				Bitmap tempImage = null;
		        Matrix m = new Matrix();
				if (_is6Player) {
					tempImage = _gBoard.getScaledImage(GameBoard6P.getCardIdFromResource(cv.getCard().getCardName(), cv.getCard().getCardSymbol()), false, false);
					m.postScale(0.6f, 0.6f);
				} else {
					tempImage = _gBoard.getScaledImage(GameBoard.getCardIdFromResource(cv.getCard().getCardName(), cv.getCard().getCardSymbol()), false, false);
					m.postScale(0.75f, 0.75f);
				}
				// Builds a scaled copy; a 200-pixel-tall card becomes 150 pixels at 0.75 or 120 at
				// 0.6.
				cv.cardImage = Bitmap.createBitmap(tempImage, 0, 0, tempImage.getWidth(), tempImage.getHeight(), m, true);
	    		cv.left = x;
	    		cv.top = y;
	    		cv.width = cv.cardImage.getWidth();
	    		cv.height = cv.cardImage.getHeight();
			}
        	x += (cv.width + 15);
    	}
		if (_height == 0) {
			// Set once to 1.5 times the first card's height, for example 225 for a 150-pixel card;
			// this needs at least one card in the list.
			_height = _cardViews.get(0).height + (_cardViews.get(0).height / 2);
		}
    }
    
    public int getCardHeight() {
    	// Uses the six-player lookup for the ace of clubs on any board and returns the height
    	// before the 0.6 or 0.75 factor.
    	return _gBoard.getScaledImage(GameBoard6P.getCardIdFromResource(Card.CardName.ACE, Card.CardSymbol.CLUBS), false, false).getHeight();
    }
}
