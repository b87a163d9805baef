/*
 * Holds a bitmap with a position and a rotation angle; the no-argument constructor leaves position
 * and angle at 0 and the image null. BidNumberView draws each bitmap centred on the stored x and
 * y.
 */
package com.symenia.game28;

import android.graphics.Bitmap;

public class ImageContainer {
	private float _x;
	private float _y;
	private float _angle;
	private Bitmap _image;
	
	public ImageContainer() {
		
	}
	
	public ImageContainer(float x, float y, float angle) {
		_x = x;
		_y = y;
		_angle = angle;
	}
	
	public float getAngle() {
		return _angle;
	}
	
	public float getX() {
		return _x;
	}
	
	public float getY() {
		return _y;
	}
	
	public Bitmap getImage() {
		return _image;
	}

	public void setAngle(float angle) {
		_angle = angle;
	}
	
	public void setX(float x) {
		_x = x;
	}
	
	public void setY(float y) {
		_y = y;
	}
	
	public void setImage(Bitmap bitmap) {
		_image = bitmap;
	}
}
