/*
 * Pairs a played card's view with the seat position that played it.
 */
package com.symenia.game28;

public class PlayedCard {
	public CardView cView;
	public Player.Position pos;
	
	public PlayedCard(CardView view, Player.Position position) {
		this.cView = view;
		this.pos = position;
	}
}
