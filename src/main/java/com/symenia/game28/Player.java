/*
 * Holds one participant's hand, fixed identity, seat and team tag, plus the joker flag and
 * per-deal bidding state. Cards arrive one at a time through addCard, or the whole list is
 * replaced through setCards. removeCard takes out a single matching card. clear() readies the
 * player for a new deal: it resets the bidding values and empties the hand, but keeps the team and
 * the joker flag.
 */
package com.symenia.game28;

import java.util.ArrayList;

public class Player {

    private Team.TeamName _teamName;
    /**
     * getCards returns this same list object, not a copy, and setCards adopts the caller's list,
     * so changes made outside show up in the hand.
     */
    private ArrayList<Card> _cards = new ArrayList<>();

    private final int _id;
    private final String _name;
    /**
     * isAuto returns the negation of this flag, so a player created with false counts as
     * automatic.
     */
    private final boolean _isActual;

    private final Position _playerPosition;

    public boolean isJoker;
    public int biddingVal;
    public byte biddingAttemptCount;

    public Player(int id, String name, Position playerPostion, boolean isActual) {
        _id = id;
        _name = name;
        _isActual = isActual;
        _playerPosition = playerPostion;
        isJoker = false;
    }

    public int getId() {
        return _id;
    }

    public void setTeamName(Team.TeamName teamName) {
        _teamName = teamName;
    }

    public Team.TeamName getTeamName() {
        return _teamName;
    }

    public String getName() {
        return _name;
    }

    public Position getPosition() {
        return _playerPosition;
    }

    public void addCard(Card card) {
        _cards.add(card);
    }

    /**
     * A card matches when Card.compare reports 0 and its symbol is the same by ==. Only the first
     * match is removed, and a card not in the hand leaves the list unchanged.
     */
    public void removeCard(Card card) {
        Card pCard=null;
        for(int i=0;i<_cards.size();i++){
            pCard = _cards.get(i);
            if (Card.compare(pCard, card) == 0 && pCard.getCardSymbol() == card.getCardSymbol()) {
                _cards.remove(i);
                return;
            }
        }
    }

    /**
     * isJoker and the team name survive this reset, so only bidding and hand state start fresh.
     */
    public void clear() {
        biddingAttemptCount = 0;
        biddingVal = 0;
        _cards.clear();
    }

    public void setCards(ArrayList<Card> cards) {
        _cards = cards;
    }

    public ArrayList<Card> getCards() {
        return _cards;
    }

    public void setAsDistributor() { }

    public void setAsTrumpCaller() { }

    public boolean isAuto(){
        return !_isActual;
    }

    /**
     * Each value from 1 to 6 is the seat's sort key. PlayerViewComparatorByPosition orders by it,
     * so TOP(1) comes first and BOTTOM(6) last.
     */
    public enum Position {
        TOP(1),
        TOPLEFT(2),
        TOPRIGHT(3),
        LEFT(4),
        RIGHT(5),
        BOTTOM(6);

        private final int value;
        private Position(int value){
            this.value = value;
        }
        public int getValue(){
            return value;
        }

        @Override
        public String toString(){
            switch(value){
                case 1:
                    return "TOP";
                case 2:
                    return "TOPLEFT";
                case 3:
                    return "TOPRIGHT";
                case 4:
                    return "LEFT";
                case 5:
                    return "RIGHT";
                case 6:
                // Every constant has its own case, so this default only mirrors BOTTOM.
                default:
                    return "BOTTOM";
            }
        }
    }
}
