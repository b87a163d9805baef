/*
 * Draws a rectangle onto a canvas using a rectangle and paint supplied by the caller; only these
 * two values affect drawing.
 */
package com.symenia.game28;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class CollapsiblePanel {
	public enum CollapsePosition {
		Left,
		Right
	}
	private Paint _paint;
	private RectF _rect = new RectF(0,0,0,0); 
	
	public void setRectf(RectF rf) {
		_rect = rf;
	}
	
	public void setBorder(Paint paint) {
		_paint = paint;
	}
	
	public void setCollapsePosition(CollapsePosition cp) {
		
	}
	
	public void setExpand(boolean bExpand) {
		
	}
	
	public void draw(Canvas canvas) {
		// setBorder must be called before drawing, because the paint starts unset.
		canvas.drawRect(_rect, _paint);
	}
}
