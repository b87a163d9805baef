/*
 * Groups two or three players under one team name and stamps that name onto each player when the
 * team is built. It also carries a point count that starts at 3, a played-card list that clear()
 * empties, and a live list of symbols the opponents are missing, which callers fill through the
 * getter. IsJoker consults only the first two players.
 */
package com.symenia.game28;

import java.util.ArrayList;

public class Team {

    private final Player _firstPlayer;
    private final Player _secondPlayer;
    /**
     * This stays null when the two-player constructor is used, and thirdPlayer() then returns
     * null.
     */
    private Player _thirdPlayer;

    public int point = 3;

    public TeamName teamName;

    private final ArrayList<Card> _playedCardList = new ArrayList<>();
    private final ArrayList<Card.CardSymbol> _opponentMissingSymbols = new ArrayList<>();

    public Team(TeamName teamName, Player firstPlayer, Player secondPlayer) {
        _firstPlayer = firstPlayer;
        _secondPlayer = secondPlayer;
        firstPlayer.setTeamName(teamName);
        secondPlayer.setTeamName(teamName);
        this.teamName = teamName;
    }

    public Team(TeamName teamName, Player firstPlayer, Player secondPlayer, Player thirdPlayer){
        this(teamName,firstPlayer,secondPlayer);
        _thirdPlayer = thirdPlayer;
        // A null third player throws a NullPointerException here.
        _thirdPlayer.setTeamName(teamName);
    }

    public Player firstPlayer(){
        return _firstPlayer;
    }

    public Player secondPlayer(){
        return _secondPlayer;
    }

    public Player thirdPlayer() {
        return _thirdPlayer;
    }

    /**
     * Returns the team's own list, so callers add to it directly.
     */
    public ArrayList<Card.CardSymbol> getOpponentMissingSymbol() {
        return _opponentMissingSymbols;
    }

    public void clear() {
        _playedCardList.clear();
    }

    /**
     * A third player's joker flag is not checked.
     */
    public boolean IsJoker() {
        if (_firstPlayer.isJoker) return true;
        else return _secondPlayer.isJoker;
    }

    public enum TeamName {Team1, Team2}
}
