/*
 * Orders suit counts by count alone, smallest first in an ascending sort; equal counts compare as
 * 0 whatever the suit.
 */
package com.symenia.game28;

import java.util.Comparator;

public class CardSymbolCountHelperComparator implements Comparator<CardSymbolCountHelper> {
    @Override
    public int compare(CardSymbolCountHelper lhs, CardSymbolCountHelper rhs) {
        if (lhs.count > rhs.count) {
            return 1;
        } else if (lhs.count < rhs.count) {
            return -1;
        }

        return 0;
    }
}
