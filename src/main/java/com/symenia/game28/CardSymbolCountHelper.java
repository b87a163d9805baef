/*
 * Pairs a suit with a mutable count; CardSymbolCountHelperComparator orders these by count.
 */
package com.symenia.game28;

public class CardSymbolCountHelper {
    public Card.CardSymbol cardSymbol;
    public int count;

    public CardSymbolCountHelper(Card.CardSymbol cardSymbol, int count) {
        this.cardSymbol = cardSymbol;
        this.count = count;
    }
}
