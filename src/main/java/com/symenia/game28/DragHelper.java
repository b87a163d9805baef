/*
 * Records a dragged card and its position; rect is fixed at construction from the start point and
 * the card's size, so later changes to x or y leave it unchanged.
 */
package com.symenia.game28;

import android.graphics.Rect;

public class DragHelper {
	CardView _card;
	public float x;
	public float y;
	public float screenX;
	public float screenY;
	public Rect rect;
	public DragHelper(CardView card, float xVal, float yVal) {
		_card = card;
		x = xVal;
		y = yVal;
		
		rect = new Rect((int)xVal, (int)yVal, (int)xVal + card.width, (int)yVal + card.height);
	}
	
	public CardView getDragObject() {
		return _card;
	}
}
