/*
 * Sorts cards by Card.compare, so an ascending sort puts the weakest cards first.
 */
package com.symenia.game28;

import java.util.Comparator;

public class CardComparator implements Comparator<Card> {
    @Override
    public int compare(Card lhs, Card rhs) {
        return Card.compare(lhs, rhs);
    }
}
