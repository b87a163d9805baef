/*
 * Represents one playing card by name and suit and ranks cards by points. value gives a card's
 * points. compare orders two cards by those points, breaks ties by a fixed name order, and ignores
 * suit. The comparators in this package delegate to it.
 */
package com.symenia.game28;

public class Card {
    private final CardName _cardName;
    private final CardSymbol _cardSymbol;
    private boolean _isTrump;
    private boolean _showTrump;

    public Card(CardName cardName, CardSymbol cardSymbol) {
        _cardName = cardName;
        _cardSymbol = cardSymbol;
    }

    public CardName getCardName() {
        return _cardName;
    }

    public CardSymbol getCardSymbol() {
        return _cardSymbol;
    }

    public boolean IsTrump() {
        return _isTrump;
    }

    public void setTrumpOpen(boolean val) {
        _showTrump = val;
    }

    public boolean isTrumpOpen() {
        return _showTrump;
    }

    /**
     * Points by name: jack 3, nine 2, ace and ten 1 each, every other name 0; a suit's jack, nine,
     * ace and ten together hold 7.
     */
    public static int value(Card card) {
        if (card._cardName == CardName.JACK) {
            return 3;
        }

        if (card._cardName == CardName.NINE) {
            return 2;
        }

        if (card._cardName == CardName.ACE) {
            return 1;
        }

        if (card._cardName == CardName.TEN) {
            return 1;
        }

        return 0;
    }

    /**
     * Returns 1, -1 or 0. The ascending order is seven, eight, queen, king, ten, ace, nine, jack,
     * with six and NONE tying below seven. Example: king against queen scores 0 each, the ace/ten
     * tests do not match, and the king test returns 1.
     */
    public static int compare(Card first, Card second) {
        int v1 = value(first);
        int v2 = value(second);

        if (v1 > v2) {
            return 1;
        } else if (v1 < v2) {
            return -1;
        }

        //Handle the 10 or ace comparison
        if (first._cardName == CardName.ACE && second._cardName == CardName.TEN) {
            return 1;
        }

        if (first._cardName == CardName.TEN && second._cardName == CardName.ACE) {
            return -1;
        }

        // Among zero-point names the tests run from highest down, so the first name that either
        // side holds settles the pair.
        if (first._cardName == CardName.KING && second._cardName != CardName.KING) {
            return 1;
        }

        if (first._cardName != CardName.KING && second._cardName == CardName.KING) {
            return -1;
        }

        if (first._cardName == CardName.QUEEN && second._cardName != CardName.QUEEN) {
            return 1;
        }

        if (first._cardName != CardName.QUEEN && second._cardName == CardName.QUEEN) {
            return -1;
        }

        if (first._cardName == CardName.EIGHT && second._cardName != CardName.EIGHT) {
            return 1;
        }

        if (first._cardName != CardName.EIGHT && second._cardName == CardName.EIGHT) {
            return -1;
        }

        if (first._cardName == CardName.SEVEN && second._cardName != CardName.SEVEN) {
            return 1;
        }

        if (first._cardName != CardName.SEVEN && second._cardName == CardName.SEVEN) {
            return -1;
        }

        return 0;
    }

    /**
     * Declaration order does not affect compare, which tests each name explicitly.
     */
    public enum CardName {
        NONE,
        SIX,
        SEVEN,
        EIGHT,
        NINE,
        TEN,
        QUEEN,
        KING,
        JACK,
        ACE
    }

    public enum CardSymbol {
        NONE,
        SPADE,
        HEART,
        CLUBS,
        DIAMOND
    }
}
