/*
 * Orders player views by ascending seat value, e.g. TOP(1) before LEFT(4).
 */
package com.symenia.game28;

import java.util.Comparator;

public class PlayerViewComparatorByPosition implements Comparator<PlayerView> {
    @Override
    public int compare(PlayerView p1, PlayerView p2) {
        return Integer.compare(p1.player.getPosition().getValue(), p2.player.getPosition().getValue());
    }
}
