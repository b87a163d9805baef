package com.symenia.game28;

import android.graphics.Bitmap;

//Abstraction of the card that needs to be drawn on the board
public class CardView {
    /**
     * Layout fields are filled in by whichever view lays the card out, and are then used for
     * drawing and hit tests.
     */
    Card _viewObject;
    public Bitmap cardImage;
    public int width;
    public int height;
    public int left;
    public int top;
    public float x;
    public float y;
    public float angle;
    public float convertedX;
    public float convertedY;
    public boolean canSelect = true;
    public boolean isSelected;
    public boolean isTrumpOpen = false; //Kept separate from the Card's own trump flags

    public CardView(Card heldObject) {
        this._viewObject = heldObject;
    }

    /**
     * Rank only. Suit is not compared.
     */
    public static int compare(CardView first, CardView second) {
        return Card.compare(first.getCard(), second.getCard());
    }

    public Card getCard() {
        return _viewObject;
    }
}
