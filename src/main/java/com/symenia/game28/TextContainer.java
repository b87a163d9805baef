package com.symenia.game28;

/**
 * A text with the point it is drawn at and its measured width and height.
 */
public class TextContainer {
	public String text;
	public float x;
	public float y;
	public int width;
	public int height;

	public TextContainer(String text, float x, float y, int width, int height) {
		this.text = text;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
