/*
 * One selectable bid value; BidNumberView stores the circle's centre in left and top and leaves
 * imageContainer null until it is laid out.
 */
package com.symenia.game28;

public class NumberView {
	public String bidValue;
	public ImageContainer imageContainer;
	public int width;
	public int height;
	public int txtWidth;
	public int txtHeight;
	public int left;
	public int top;
	
	public NumberView(String value) {
		this.bidValue = value;
	}
}
