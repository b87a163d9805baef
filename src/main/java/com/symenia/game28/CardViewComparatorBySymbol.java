/*
 * Orders card views by suit only and ignores rank, so an ascending sort gives NONE, diamonds,
 * spades, hearts, then clubs. Cards of the same suit compare as 0.
 */
package com.symenia.game28;

import java.util.Comparator;

public class CardViewComparatorBySymbol implements Comparator<CardView> {
    @Override
    public int compare(CardView lhs, CardView rhs) {
        Card lCard = lhs.getCard();
        Card rCard = rhs.getCard();
        Card.CardSymbol leftSymbol = lCard.getCardSymbol();
        Card.CardSymbol rightSymbol = rCard.getCardSymbol();

        // Tests run from the highest suit down, so the first suit either side holds settles the
        // result; for hearts against spades the clubs test misses and the hearts test returns 1.
        if (leftSymbol == Card.CardSymbol.CLUBS && rightSymbol != Card.CardSymbol.CLUBS) {
            return 1;
        } else if (rightSymbol == Card.CardSymbol.CLUBS && leftSymbol != Card.CardSymbol.CLUBS) {
            return -1;
        }

        if (leftSymbol == Card.CardSymbol.HEART && rightSymbol != Card.CardSymbol.HEART) {
            return 1;
        } else if (rightSymbol == Card.CardSymbol.HEART && leftSymbol != Card.CardSymbol.HEART) {
            return -1;
        }

        if (leftSymbol == Card.CardSymbol.SPADE && rightSymbol != Card.CardSymbol.SPADE) {
            return 1;
        } else if (rightSymbol == Card.CardSymbol.SPADE && leftSymbol != Card.CardSymbol.SPADE) {
            return -1;
        }

        if (leftSymbol == Card.CardSymbol.DIAMOND && rightSymbol != Card.CardSymbol.DIAMOND) {
            return 1;
        } else if (rightSymbol == Card.CardSymbol.DIAMOND && leftSymbol != Card.CardSymbol.DIAMOND) {
            return -1;
        }

        return 0;
    }
}
