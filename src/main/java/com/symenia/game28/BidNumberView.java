/*
 * Draws a grid of bid values as coloured circles and lets the user pick one by tapping. Touch-down
 * hit-tests the circles and records the chosen value; touch-up recolours them, red for the chosen
 * one and green for the rest, and redraws. Values come from setViews. The first size change lays
 * the circles out in wrapping rows and then sets the view's own layout height from that layout. A
 * caller reads the choice back as an int through getSelectedBidVal, and clear resets it.
 */
package com.symenia.game28;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class BidNumberView extends View {
	private final ArrayList<NumberView> _numViews = new ArrayList<NumberView>();
	private final Paint _selectionPaint;
	private final Paint _numTxtPaint;
	private Rect _selectionRect = new Rect(0, 0, 0, 0);
	/**
	 * Holds the chosen bid as text, and "0" means nothing is chosen, so getSelectedBidVal then
	 * returns 0; any value given to setViews must parse as an int, or reading it after it is
	 * tapped throws NumberFormatException.
	 */
	private String _selectedBidVal = "0";
    private final IGameBoard _gBoard;
	/**
	 * Layout height, computed once by update and pushed into the layout params by updateHeight; 0
	 * means it has not been computed yet.
	 */
	private int _height = 0;
	
	public BidNumberView(Context context, IGameBoard gBoard) {
		super(context);
		_gBoard = gBoard;
		_selectionPaint = new Paint();
		_selectionPaint.setColor(Color.RED);
		_selectionPaint.setStyle(Paint.Style.STROKE);
		_selectionPaint.setStrokeWidth(2);
		_numTxtPaint = new Paint();
        _numTxtPaint.setAntiAlias(true);
        _numTxtPaint.setColor(0xFFFFFFFF);
        _numTxtPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        _numTxtPaint.setTextSize(gBoard.getFontSize(R.dimen.playerNameFontSize));
	}
	
	/**
	 * Appends one entry per string without clearing earlier ones; new entries have no position
	 * until a size change runs update.
	 */
	public void setViews(String[] viewStrings) {
		for (String s : viewStrings) {
			_numViews.add(new NumberView(s));
		}
	}
	
	/**
	 * Preselects the first value without recolouring; circles created later by update already use
	 * it, but existing circles only follow on the next updateImages.
	 */
	public void setVal() {
		if (_numViews.size() > 0) {
			_selectedBidVal = _numViews.get(0).bidValue;
		}
	}
	
	public int getSelectedBidVal() {
		return Integer.parseInt(_selectedBidVal);
	}
	
	public void clear() {
		_selectedBidVal = "0";
		_selectionRect = new Rect(0, 0, 0, 0);
		updateImages();
		invalidate();
	}
	  
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();
        // Returning true below keeps the following ACTION_UP coming to this view. left and top
        // hold a circle's centre, so the hit box reaches half a width and half a height to each
        // side; a touch between circles leaves the value at "0".
        if (action == MotionEvent.ACTION_DOWN) {
			_selectionRect = new Rect(0, 0, 0, 0);
			_selectedBidVal = "0";
			for (NumberView v : _numViews) {
				int ulX = v.left - (v.width / 2);
				int ulY = v.top - (v.height / 2);
				if (x >= ulX && x <= ulX + v.width &&
					y >= ulY && y <= ulY + v.height) {
					_selectedBidVal = v.bidValue;
					break;
				}
			}
        } else if (action == MotionEvent.ACTION_UP) {
        	updateImages();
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
    	// update must run before updateHeight because update is what computes _height.
    	update();
    	updateHeight();
    }
    
	@Override
	protected void onDraw(Canvas canvas) {
		for (NumberView nV : _numViews) {
			canvas.save();
			canvas.translate(nV.imageContainer.getX(), nV.imageContainer.getY());
			// The canvas sits at the circle's centre, so the bitmap is drawn offset by half its
			// size and the text is centred on it, with its baseline half the text height below the
			// centre.
			canvas.drawBitmap(nV.imageContainer.getImage(), -nV.width / 2, -nV.height / 2, GameBoard.ANTI_ALIAS_PAINT);
			canvas.drawText(nV.bidValue, -nV.txtWidth / 2, nV.txtHeight / 2, _numTxtPaint);
			canvas.restore();
		}
		canvas.drawRect(_selectionRect, _selectionPaint);
	}
	
	private void updateImages() {
		for (NumberView nV : _numViews) {
			Bitmap b = null;
			if (nV.bidValue.equals(_selectedBidVal)) {
				b = _gBoard.getScaledImage(R.drawable.circle_red, false, false);
			} else {
				b = _gBoard.getScaledImage(R.drawable.circle_green, false, false);
			}
			nV.imageContainer.setImage(b);
		}
	}
	
	private void updateHeight() {
		// The cast requires a LinearLayout parent; setting the params requests a new layout with
		// the height from update.
		LinearLayout.LayoutParams lP = (LinearLayout.LayoutParams)this.getLayoutParams();
		lP.height = _height;
		this.setLayoutParams(lP);
	}
	
	/**
	 * Three and a half circle heights; for a 40-pixel circle this gives (int)(40 × 3.5) = 140.
	 */
	public int getCalculatedHeight() {
		double rows = 3.5;
		Bitmap b = _gBoard.getScaledImage(R.drawable.circle_red, false, false);
		int bHeight = b.getHeight();
		int hDimen = (int)(bHeight * rows);
		return hDimen;
	}
    
    private void update() {
    	Rect textBounds = new Rect();
    	// Starting offsets; adding half the first circle's size puts its centre at (5 + w/2, 20 +
    	// h/2).
    	int defX = 5;
    	int defY = 20;
    	int xVal = defX;
    	int yVal = defY;
    	int i = 0;
    	for (NumberView nV : _numViews) {
			// Only entries without a container are placed, so later size changes keep existing
			// positions.
			if (nV.imageContainer == null) {
	    		Bitmap b = null;
	    		if (nV.bidValue.equals(_selectedBidVal)) {
					b = _gBoard.getScaledImage(R.drawable.circle_red, false, false);
				} else {
					b = _gBoard.getScaledImage(R.drawable.circle_green, false, false);
				}
	    		if (i == 0) {
	        		xVal += (b.getWidth() / 2);
	        		yVal += (b.getHeight() / 2);
	    		}
	    		nV.left = xVal;
	    		nV.top = yVal;
	    		nV.width = b.getWidth();
	    		nV.height = b.getHeight();
	    		nV.imageContainer = new ImageContainer(xVal, yVal, 0);
	    		nV.imageContainer.setImage(b);
				_numTxtPaint.getTextBounds(nV.bidValue, 0, nV.bidValue.length(), textBounds);
				nV.txtWidth = textBounds.width();
				nV.txtHeight = textBounds.height();
	        	xVal += (nV.imageContainer.getImage().getWidth() + 4);
	    		// Wraps when the next centre would fall within half a circle of the right edge.
	    		// With width 300 and 40-pixel circles the centres are 25, 69, 113, 157, 201 and
	    		// 245; the next would be 289 ≥ 280, so x returns to 25 and y moves down 40.
	    		if (xVal >= this.getWidth() - nV.width / 2) {
	    			xVal = (int)_numViews.get(0).imageContainer.getX();
	    			yVal += nV.height;
	    		}
			}
    		i++;
    	}
		// Set only on the first pass, as the y the loop reached plus one circle height; this reads
		// entry 0, so setViews must have added at least one value before the first size change.
		if (_height == 0) {
			_height = yVal + _numViews.get(0).height;
		}
    }
}
