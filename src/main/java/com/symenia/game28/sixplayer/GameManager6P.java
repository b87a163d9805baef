/*
 * Runs a six-seat, two-team card game on top of GameManager: it seats six players on alternate
 * teams, adds the four sixes to the base deck, deals six cards to each player, and drives bidding,
 * trick play and end-of-round scoring. Bidding and play are step methods built to be called again
 * and again: biddingOptimized and startPlayOptimised count calls through _canDelay and _delayCount
 * before acting, and return early while a manual player's dialog or card choice is pending. Seat
 * order is the cycle BOTTOM, RIGHT, TOPRIGHT, TOP, TOPLEFT, LEFT, which getNextPosition,
 * getNextDirection and getDirection all follow. A bid is staged per bidder in the _temp fields and
 * copied into _trumpCaller, _trumpCard and _trumpVal only when a card was chosen. changeState
 * sends each game State to its step method.
 */
package com.symenia.game28.sixplayer;

import android.util.Log;

import com.symenia.game28.Card;
import com.symenia.game28.CardView;
import com.symenia.game28.CardViewComparatorBySymbol;
import com.symenia.game28.GameManager;
import com.symenia.game28.Player;
import com.symenia.game28.Player.Position;
import com.symenia.game28.PlayerView;
import com.symenia.game28.R;
import com.symenia.game28.Team;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Only the typed board, the last chosen bidder and the seat names are kept here; players, teams,
 * trump, totals and delay counters are inherited fields.
 */
public class GameManager6P extends GameManager {

    /**
     * Same object that was passed to super, kept with its six-player type so PlayerView6P
     * instances can be built against it.
     */
    IGameBoard6P _gBoard6P;
    /**
     * Player most recently chosen to bid. Its indicator is cleared when the next bidder is chosen
     * or bidding ends, and a bid read from the dialog is credited to it. clear() sets it back to
     * null.
     */
    private Player _prevBiddingAttempt;

    /**
     * Seat-to-name table filled by initialize(); createPlayers builds one Player per entry, so all
     * six seats must be present before players are created.
     */
    HashMap<Player.Position, String> _playerNamesMap = new HashMap<>();
    /**
     * initialize() runs after super(gBoard). _biddingDelayJustCompleted starts true, so the first
     * bidding step chooses a bidder rather than acting for one.
     */
    public GameManager6P(IGameBoard6P gBoard) {
        super(gBoard);
        this.initialize();
        _gBoard6P = gBoard;
        _biddingDelayJustCompleted = true;
    }

    @Override
    protected void constructor() {
        // Installs the six-player algorithm that castTrump uses to count cards and that every auto
        // card choice in startPlayOptimised goes through.
        _gAlgorithm = new GameAlgorithm6P(this);
    }

    public void initialize() {
        // One entry per seat; a second put for the same seat would replace the name, not add a
        // player.
        _playerNamesMap.put(Player.Position.BOTTOM, "Rambo1");
        _playerNamesMap.put(Player.Position.TOPRIGHT, "Rambo2");
        _playerNamesMap.put(Player.Position.TOPLEFT, "Rambo3");
        _playerNamesMap.put(Player.Position.TOP, "Rocky1");
        _playerNamesMap.put(Player.Position.LEFT, "Rocky2");
        _playerNamesMap.put(Player.Position.RIGHT, "Rocky3");
    }

    @Override
    public ArrayList<Player> createPlayers() {
        ArrayList<Player> players = new ArrayList<Player>();
        // HashMap iteration order is not specified, so the returned list is not in seat order;
        // createTeams therefore finds players by position, not by index.
        for (Map.Entry<Player.Position, String> playerEntry : _playerNamesMap.entrySet()) {
            Player.Position position = playerEntry.getKey();
            String name = playerEntry.getValue();
            // The last argument is true only for the BOTTOM seat; every player gets 1 as the first
            // argument.
            Player player = new Player(1, name, position, position == Player.Position.BOTTOM);
            players.add(player);
        }
        return players;
    }

    @Override
    public void createTeams(ArrayList<Player> players) {

        // Teams take alternate seats in the cycle BOTTOM, RIGHT, TOPRIGHT, TOP, TOPLEFT, LEFT, so
        // consecutive turns always switch team. The argument order here fixes the first, second
        // and third player that getPlayerByPosition and setDistributor rely on.
        Team.TeamName team1Name = Team.TeamName.Team1;
        Player bottom = getPlayerFromGivenListByPosition(players, Player.Position.BOTTOM);
        Player topr = getPlayerFromGivenListByPosition(players, Player.Position.TOPRIGHT);
        Player topl = getPlayerFromGivenListByPosition(players, Player.Position.TOPLEFT);
        _team1 = new Team(team1Name, bottom, topr, topl);

        Team.TeamName team2Name = Team.TeamName.Team2;
        Player right = getPlayerFromGivenListByPosition(players, Player.Position.RIGHT);
        Player top = getPlayerFromGivenListByPosition(players, Player.Position.TOP);
        Player left = getPlayerFromGivenListByPosition(players, Player.Position.LEFT);
        _team2 = new Team(team2Name, right, top, left);
    }

    /**
     * Linear search: returns the first player with the seat, or null when no player has it.
     */
    private Player getPlayerFromGivenListByPosition(ArrayList<Player> players, Player.Position position) {
        for (Player player : players) {
            if (player.getPosition() == position) {
                return player;
            }
        }
        return null;
    }

    @Override
    public void setDistributor() {
        // Only the first call picks a distributor; later calls keep _currDistributor as it is. The
        // pick is Team2's third player, which createTeams passes as LEFT.
        if (_currDistributor == null) {
            Player distributor = _team2.thirdPlayer();
            distributor.setAsDistributor();
            _currDistributor = distributor;
        }
    }

    @Override
    public Position[] getNextDirection(Position currPlayerPosition) {
        // Returns all six seats in turn order, starting with the given seat itself. Example: TOP
        // gives TOP, TOPLEFT, LEFT, BOTTOM, RIGHT, TOPRIGHT. Any value not matched, LEFT included,
        // takes the final branch.
        if (currPlayerPosition == Position.BOTTOM) {
            return new Position[] { Position.BOTTOM, Position.RIGHT, Position.TOPRIGHT, Position.TOP, Position.TOPLEFT, Position.LEFT };
        } else if (currPlayerPosition == Position.RIGHT) {
            return new Position[] { Position.RIGHT, Position.TOPRIGHT, Position.TOP, Position.TOPLEFT, Position.LEFT, Position.BOTTOM };
        } else if (currPlayerPosition == Position.TOP) {
            return new Position[] { Position.TOP, Position.TOPLEFT, Position.LEFT, Position.BOTTOM, Position.RIGHT, Position.TOPRIGHT };
        } else if (currPlayerPosition == Position.TOPLEFT) {
            return new Position[] { Position.TOPLEFT, Position.LEFT, Position.BOTTOM, Position.RIGHT, Position.TOPRIGHT, Position.TOP };
        } else if (currPlayerPosition == Position.TOPRIGHT) {
            return new Position[] { Position.TOPRIGHT, Position.TOP, Position.TOPLEFT, Position.LEFT, Position.BOTTOM, Position.RIGHT };
        } else {
            return new Position[] { Position.LEFT, Position.BOTTOM, Position.RIGHT, Position.TOPRIGHT, Position.TOP, Position.TOPLEFT };
        }
    }

    @Override
    public Player.Position[] getDirection() {
        // Turn order starts at the seat after the distributor and ends with the distributor, the
        // same array getNextDirection gives for getNextPosition(distributor). Example: distributor
        // LEFT gives BOTTOM first and LEFT last. _currDistributor must already be set, as
        // setDistributor does.
        Player.Position currDistributor = _currDistributor.getPosition();
        if (currDistributor == Position.BOTTOM) {
            return new Position[] { Position.RIGHT, Position.TOPRIGHT, Position.TOP, Position.TOPLEFT, Position.LEFT, Position.BOTTOM };
        } else if (currDistributor == Position.RIGHT) {
            return new Position[] { Position.TOPRIGHT, Position.TOP, Position.TOPLEFT, Position.LEFT, Position.BOTTOM, Position.RIGHT };
        } else if (currDistributor == Position.TOPRIGHT) {
            return new Position[] { Position.TOP, Position.TOPLEFT, Position.LEFT, Position.BOTTOM, Position.RIGHT, Position.TOPRIGHT };
        } else if (currDistributor == Position.TOP) {
            return new Position[] { Position.TOPLEFT, Position.LEFT, Position.BOTTOM, Position.RIGHT, Position.TOPRIGHT, Position.TOP };
        } else if (currDistributor == Position.TOPLEFT) {
            return new Position[] { Position.LEFT, Position.BOTTOM, Position.RIGHT, Position.TOPRIGHT, Position.TOP, Position.TOPLEFT };
        } else {
            return new Position[] { Position.BOTTOM, Position.RIGHT, Position.TOPRIGHT, Position.TOP, Position.TOPLEFT, Position.LEFT };
        }
    }

    @Override
    public ArrayList<PlayerView> createPlayerViews() {
        ArrayList<PlayerView> playerViews = new ArrayList<PlayerView>();
        // Views are built in _players order, and each starts with an empty card-view list.
        for (Player player : _players) {
            PlayerView playerView = new PlayerView6P(player, new ArrayList<CardView>(), _gBoard6P);
            playerViews.add(playerView);
        }
        return playerViews;
    }

    @Override
    public Player getPlayerByPosition(Player.Position position) {
        // Checks Team1 and then Team2 members; a position that matches nobody falls through to
        // Team2's third player instead of null.
        if (_team1.firstPlayer().getPosition() == position) {
            return _team1.firstPlayer();
        } else if (_team1.secondPlayer().getPosition() == position) {
            return _team1.secondPlayer();
        } else if (_team1.thirdPlayer().getPosition() == position) {
            return _team1.thirdPlayer();
        } else if (_team2.firstPlayer().getPosition() == position) {
            return _team2.firstPlayer();
        } else if (_team2.secondPlayer().getPosition() == position) {
            return _team2.secondPlayer();
        }else {
            return _team2.thirdPlayer();
        }
    }

    @Override
    public ArrayList<Card> createCards() {
        // Adds the four sixes, one per symbol, to the base deck.
        ArrayList<Card> cards = super.createCards();
        cards.add(new Card(Card.CardName.SIX, Card.CardSymbol.HEART));
        cards.add(new Card(Card.CardName.SIX, Card.CardSymbol.DIAMOND));
        cards.add(new Card(Card.CardName.SIX, Card.CardSymbol.SPADE));
        cards.add(new Card(Card.CardName.SIX, Card.CardSymbol.CLUBS));
        return cards;
    }

    @Override
    protected void distribute(int startCardIdx, int endCardIdx) {
        // Deals in two passes of three cards to each of the six players in _players order, so each
        // player gets six cards and 36 cards are read, from startCardIdx to startCardIdx + 35.
        // Example: with startCardIdx 0, player 0 gets cards 0–2 and 18–20.
        int currentCardIdx = startCardIdx;
        for (int round = 0; round < 2; round++) {
            for (int player = 0; player < 6; player++) {
                for (int card = 0; card < 3; card++) {
                    _players.get(player).addCard(_cards.get(currentCardIdx++));
                }
            }
        }
    }

    /**
     * Picks who bids for a given bidding index and the minimum offered to them, returned as
     * {Player, Integer}.
     */
    private Object[] getNextBiddingDetails(int biddingPlayerIdx, boolean isSecondBidding) {
        if(isSecondBidding){
            // Second bidding (index above 11): index 12 maps to player 0, 13 to player 1 and so
            // on, and the offer is at least 24, or one above a staged value of 24 or more.
            // Example: _tempTrumpVal 25 gives 26, and 0 gives 24.
            int trumpValue = _tempTrumpVal >= 24 ? _tempTrumpVal + 1 : 24;
            return new Object[]{_players.get(biddingPlayerIdx - 12), trumpValue};
        }
        // First bidding follows a fixed table over indexes 0–5 and 7 that skips seats based on
        // earlier results: biddingVal is left at 0 when a player placed no bid, and
        // biddingAttemptCount above 0 means that player was already asked. Any other index returns
        // null.
        if (biddingPlayerIdx == 0) {
            return new Object[]{_players.get(0), coerceNextTrumpVal(_players.get(0))};
        }
        else if (biddingPlayerIdx == 1 || biddingPlayerIdx == 7) {
            return new Object[]{_players.get(1), coerceNextTrumpVal(_players.get(1))};
        } else if (biddingPlayerIdx == 2) {
            // Example: if player 1 placed no bid, index 2 goes to player 3 instead of player 2.
            if (_players.get(1).biddingVal == 0) {
                return new Object[]{_players.get(3), coerceNextTrumpVal(_players.get(3))};
            }
            return new Object[]{_players.get(2), coerceNextTrumpVal(_players.get(2))};
        } else if (biddingPlayerIdx == 3) {
            // With players 1 and 3 both at 0 the turn goes to player 5; with only player 1 at 0 it
            // goes back to player 2; otherwise to player 3.
            if ((_players.get(1).biddingVal == 0) && _players.get(3).biddingVal == 0) {
                return new Object[]{_players.get(5), coerceNextTrumpVal(_players.get(5))};
            }
            if (_players.get(1).biddingVal == 0 && _players.get(3).biddingVal > 0) {
                return new Object[]{_players.get(2), coerceNextTrumpVal(_players.get(2))};
            }
            return new Object[]{_players.get(3), coerceNextTrumpVal(_players.get(3))};
        } else if (biddingPlayerIdx == 4) {
            // Once player 5 has been asked, indexes 4 and 5 go to players 2 and 4 instead of 4 and
            // 5.
            if (_players.get(5).biddingAttemptCount > 0) {
                return new Object[]{_players.get(2), coerceNextTrumpVal(_players.get(2))};
            }
            return new Object[]{_players.get(4), coerceNextTrumpVal(_players.get(4))};
        } else if (biddingPlayerIdx == 5) {
            if (_players.get(5).biddingAttemptCount > 0) {
                return new Object[]{_players.get(4), coerceNextTrumpVal(_players.get(4))};
            }
            return new Object[]{_players.get(5), coerceNextTrumpVal(_players.get(5))};
        }
        return null;
    }

    /**
     * Minimum offer: 16 when no bid exists yet, otherwise one above the current bid, except that a
     * teammate of the current trump caller must go to at least 21. Example: a teammate's bid of 18
     * gives 21, an opponent's 18 gives 19, and a teammate's 22 gives 23.
     */
    private int coerceNextTrumpVal(Player player) {
        if (_trumpCaller != null && _trumpCaller.getTeamName() == player.getTeamName()) {
            if (_trumpVal < 21) {
                return 21;
            }
        }
        return _trumpVal != 0 ? _trumpVal + 1 : 16;
    }

    /**
     * True only when every player has at least one attempt; an empty player list also gives true.
     */
    private boolean isEveryOneBidded() {
        for (int i = 0; i < _players.size(); i++) {
            if (_players.get(i).biddingAttemptCount < 1) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void clear(boolean clearPlayers){
        super.clear(clearPlayers);
        // The manual-card wait flag is reset only on a full clear, but the last bidder is always
        // forgotten, so no stale indicator is cleared later.
        if(clearPlayers) this._isWaitingCardFromManualPlayer = false;
        this._prevBiddingAttempt = null;
    }

    @Override
    protected void biddingOptimized(int maxVal, boolean isValueMandate, boolean isSecondBid) {
        // Each call while _canDelay is set only counts. The step runs once the count reaches
        // _biddingAllowedDelay, and clearing _canDelay stops further waiting until a bidder is
        // chosen again.
        if(_canDelay) {
            this._delayCount++;
            if (this._delayCount < this._biddingAllowedDelay) {
                return;
            }
            this._canDelay = false;
        }
        _delayCount = 0;
        // Label only: indexes below 11 are reported as First.
        String firstOrSecondBidding = this._biddingPlayerIdx < 11 ? "First" : "Second";

        // Bidding closes at the top value of 28 or once every player has had an attempt; the last
        // bidder's indicator is cleared so none stays lit.
        if (_trumpVal == 28 || isEveryOneBidded()) {
            _gBoard.showTrump(_trumpCaller, _trumpCard);
            _gBoard.setMessage(firstOrSecondBidding + " bidding completed.");
            _isBiddingOver = true;
            if (_prevBiddingAttempt != null) {
                _gBoard.getPlayer(_prevBiddingAttempt.getPosition()).resetIndication();
            }
            return;
        }

        // While a manual bid is pending, each call returns here until the dialog closes, so
        // neither the bid index nor the delay moves.
        if(this._isManualBiddingTriggered){
            if(!this._gBoard.IsBiddingDialogOpen()){
                // Manual attempts are counted here, when the dialog closes. Auto attempts are
                // counted when the auto player acts.
                _prevBiddingAttempt.biddingAttemptCount++;
                // The result is {Card, Integer}, or null for a skip. On a skip _tempTrumpCard is
                // still null from when this bidder was chosen, so the bidder's biddingVal becomes
                // 0 and the trump stays unchanged.
                Object[] result1 = _gBoard.getBiddingValues();
                if(result1 != null){
                    _tempTrumpCard = (Card)result1[0];
                    _tempTrumpCaller = _prevBiddingAttempt;
                    _tempTrumpVal = (int)result1[1];
                }else{
                    _tempTrumpCaller = null;
                }
                _isManualBiddingTriggered = false;
                // Lets the next call choose the following bidder.
                _biddingDelayJustCompleted = true;
                _prevBiddingAttempt.biddingVal = _tempTrumpVal;
                // Commits the staged bid only when a card was picked. revertTrump runs before the
                // new caller, card and value replace the old ones.
                if(_tempTrumpCard != null) {
                    this._gBoard.revertTrump();
                    _trumpCaller = _tempTrumpCaller;
                    _trumpCard = _tempTrumpCard;
                    _trumpVal = _tempTrumpVal;
                }
            }
            return;
        }


        //try to catch trump if any
        if (_biddingDelayJustCompleted) {
            // First phase of a turn: choose the bidder, advance _biddingPlayerIdx, store the
            // offered minimum, clear the staged bid and arm the delay. The second phase (the else
            // branch) then runs only after _biddingAllowedDelay calls.
            Object[] biddingDetails = getNextBiddingDetails(_biddingPlayerIdx, this._biddingPlayerIdx > 11);
            Player biddingPlayer = (Player) biddingDetails[0];
            if(_prevBiddingAttempt != null){
                _gBoard.getPlayer(_prevBiddingAttempt.getPosition()).resetIndication();
            }
            this._prevBiddingAttempt = biddingPlayer;
            _biddingPlayerIdx++;
            // biddingVal holds the offered minimum until the second phase overwrites it with the
            // actual bid or 0.
            biddingPlayer.biddingVal = (int) biddingDetails[1];
            PlayerView playerToCastTrump = _gBoard.getPlayer(biddingPlayer.getPosition());

            this._canDelay = true;
            _biddingDelayJustCompleted = false;
            _tempTrumpCard = null;
            _tempTrumpCaller = null;
            _tempTrumpVal = 0;

            playerToCastTrump.setIndiciation();
        } else {
            // Second phase: the chosen bidder acts. Setting the flag first means the next call
            // chooses a new bidder, unless a manual dialog is now pending.
            this._biddingDelayJustCompleted = true;
            Player biddingPlayer = this._prevBiddingAttempt;

            _gBoard.playSound(R.raw.play, 500);
            // Auto bids are staged by autoPlayerBidding in the _temp fields and committed below
            // within this same call.
            if (biddingPlayer.isAuto()) {
                biddingPlayer.biddingAttemptCount++;
                autoPlayerBidding(biddingPlayer);
            }else{
                this._isManualBiddingTriggered = true;
                // Dropdown values come from getNextTrumpValues, given the current bid, this
                // bidder's offered minimum and 28.
                String[] dropDownValues = getNextTrumpValues(this._trumpVal, biddingPlayer.biddingVal, 28);
                String trumpDisplayText = "";
                if(this._trumpCaller != null){
                    trumpDisplayText = "Last Bid : " + this._trumpVal + " by " + this._trumpCaller.getName();
                }
                // The opening bidder gets no skip button, except in a second bidding.
                boolean skipVisible = this._biddingPlayerIdx > 1 || isSecondBid;
                _gBoard.showBiddingDialog(skipVisible, dropDownValues, trumpDisplayText, firstOrSecondBidding);
            }

            // For a manual bidder _tempTrumpCard is still null at this point, so biddingVal is set
            // to 0 here and replaced once the dialog result is read.
            if(_tempTrumpCard != null) {
                this._gBoard.revertTrump();
                _trumpCaller = _tempTrumpCaller;
                _trumpCard = _tempTrumpCard;
                _trumpVal = _tempTrumpVal;
                biddingPlayer. biddingVal = _tempTrumpVal;
            }else{
                biddingPlayer.biddingVal = 0;
            }
            // Also runs while a manual dialog is open, so the standing bid stays on screen.
            if (_trumpCaller != null) {
                _gBoard.setMessage("Bidded : " + _trumpVal + " by " + _trumpCaller.getName());
                _gBoard.setTrumpDetails(_trumpVal, _trumpCaller.getName());
            }
        }
        // _prevBiddingAttempt is the bidder chosen in this call or the one before, so the message
        // names whoever is bidding now.
        _gBoard.setMessage(_prevBiddingAttempt.getName() + "'s turn for " + firstOrSecondBidding + " bidding");
    }

    private void autoPlayerBidding(Player biddingPlayer){
        // _biddingPlayerIdx is 1 only for the opener, because the first phase advanced it from 0.
        // The opener always bids: if castTrump staged nothing, a bid of 16 is staged on the symbol
        // from findMostAvailableSymbol.
        if (this._biddingPlayerIdx == 1) {//first bidding
            castTrump(biddingPlayer, 16);
            if(_tempTrumpVal == 0) {//if he not attempted previously.
                _tempTrumpCaller = biddingPlayer;
                _tempTrumpCard = getTrumpFromOrderedCardList(biddingPlayer, findMostAvailableSymbol(biddingPlayer, Card.CardSymbol.NONE));
                _tempTrumpVal = 16;
            }
        }
        else if(!isSameTeam(this._trumpCaller, biddingPlayer)) {
            // Later bidders try to outbid only when the current caller is on the other team.
            // Against a teammate's bid nothing is staged, which leaves this player at biddingVal
            // 0.
            castTrump(biddingPlayer, _trumpVal);
        }
    }

    private void castTrump(Player biddingPlayer, int expectedTrumpVal){
        // Stages a bid from the hand's per-symbol values, and only when expectedTrumpVal is under
        // 20. Tiers go from strongest down: a value above 6 with exactly three cards gives 20;
        // above 5 with three cards gives 19 if the bid is under 19; above 4 with two or more gives
        // 18 under 18; at least 3 with two or more, or at least 2 with more than two, gives 17
        // under 17. The lower tiers compare the current _trumpVal. Example: value 5 with two cards
        // against 16 stages 18.
        Map<Card.CardSymbol, Integer> symbolVsValue = getCardValueBySymbol(biddingPlayer.getCards());
        if(expectedTrumpVal < 20) {
            for (Map.Entry<Card.CardSymbol, Integer> symbolEntry : symbolVsValue.entrySet()) {
                int value = symbolEntry.getValue();
                int cardCount = this._gAlgorithm.getCardCountBySymbol(biddingPlayer.getCards(), symbolEntry.getKey());
                if (value > 6 && cardCount == 3) {
                    _tempTrumpCard = getTrumpFromOrderedCardList(biddingPlayer, symbolEntry.getKey());
                    _tempTrumpCaller = biddingPlayer;
                    _tempTrumpVal = 20;
                } else if (value > 5 && _trumpVal < 19 && cardCount == 3) {
                    _tempTrumpCard = getTrumpFromOrderedCardList(biddingPlayer, symbolEntry.getKey());
                    _tempTrumpCaller = biddingPlayer;
                    _tempTrumpVal = 19;
                } else if (value > 4 && _trumpVal < 18 && cardCount >= 2) {
                    _tempTrumpCard = getTrumpFromOrderedCardList(biddingPlayer, symbolEntry.getKey());
                    _tempTrumpCaller = biddingPlayer;
                    _tempTrumpVal = 18;
                } else if (value >= 3 && _trumpVal < 17 && cardCount >= 2) {
                    _tempTrumpCard = getTrumpFromOrderedCardList(biddingPlayer, symbolEntry.getKey());
                    _tempTrumpCaller = biddingPlayer;
                    _tempTrumpVal = 17;
                } else if (value >= 2 && _trumpVal < 17 && cardCount > 2) {
                    _tempTrumpCard = getTrumpFromOrderedCardList(biddingPlayer, symbolEntry.getKey());
                    _tempTrumpCaller = biddingPlayer;
                    _tempTrumpVal = 17;
                }
                break;
            }
        }
    }

    @Override
    protected void beginSecondDistribute() {
        // No cards are dealt here; it logs the hands, sorts the view and moves straight to play.
        _gBoard.setStatus("Play Starting");
        traceAfterSecDistribution();
        // Sorts only the BOTTOM seat's card views, by symbol.
        Collections.sort(_gBoard.getPlayer(Player.Position.BOTTOM).cardViews, new CardViewComparatorBySymbol());
        this.setState(State.Play);
    }

    @Override
    protected void startPlayOptimised() {
        // Same call-counting delay as in bidding, measured against _allowedDelay, which is set per
        // use: _allowedPlayDelay before an auto card and _allowedRoundEndDelay before scoring a
        // trick. _canDelay is not cleared here, so the step that armed it sees it still set and
        // acts.
        if (_canDelay) {
            _delayCount++;
            if (_delayCount < _allowedDelay) {
                return;
            }
        }
        _delayCount = 0;
        if (_currPlayingList == null) {
            _currPlayingList = new ArrayList<Card>();
        }
        // Uses the dealt order until a trick is scored; after that the order comes from
        // getNextPlayingDirection.
        if (_playingPlayers == null) {
            _playingPlayers = _players;
        }
        // Index 0–5 is a player's turn; 6 means all six have played and the trick is waiting to be
        // scored.
        if (_currentPlayerIdx != 6) {//last one is only for wait
            //A Player
            Player currPlayer = _playingPlayers.get(_currentPlayerIdx);
            this._firstCardPlayed = null;

            // While trump is closed, flags that this player may request it.
            if(!_trumpCard.isTrumpOpen() ){
                if(canRequestForTrump(currPlayer, _currPlayingList)){
                    _canRequestForTrump = true;
                }
            }

            PlayerView playingPlayerView = _gBoard.getPlayer(currPlayer.getPosition());
            _gBoard.setMessage(currPlayer.getName() + "'s turn to play.");
            if (!currPlayer.isAuto()) {//Manual player
                // The indicator is set only on the first call of a manual turn, not on every call
                // while waiting.
                if (!this._isWaitingCardFromManualPlayer) {
                    playingPlayerView.setIndiciation();
                }
                // If the trick is not empty, the card that led it is recorded as _firstCardPlayed.
                if (_currPlayingList.size() > 0) {
                    this._firstCardPlayed = _currPlayingList.get(0);
                }
                // A card the board reports as played is appended and the board flag is reset, so
                // it is taken only once; otherwise the call returns and checks again next time.
                if (_gBoard.IsPlayed()) {
                    this._trumpRequester = null;
                    _currPlayingList.add(_gBoard.getPlayedCard());
                    _gBoard.resetIsPlayed();
                    this._isWaitingCardFromManualPlayer = false;
                } else {
                    this._isWaitingCardFromManualPlayer = true;
                    return;//wait till btn clicked for next card
                }
            } else {
                playingPlayerView.setIndiciation();
                // The first call of an auto turn only arms _allowedPlayDelay and returns; the card
                // is chosen once that many further calls have passed.
                if (!_canDelay) {
                    _allowedDelay = _allowedPlayDelay;
                    _canDelay = true;
                    return;
                }
                _isWaitingCardFromManualPlayer = false;
                Card playingCard;
                //start card
                {
                    // Strategies are tried in a fixed order and the first non-null card is used.
                    // Each later block runs only if every earlier one returned null, and the
                    // chosen card is appended to the trick and shown through
                    // updateViewWhenCardSelected.
                    playingCard = this._gAlgorithm.playerPlayingFirstCardAndNotTrumpCallerAndTrumpNotOpen(currPlayer, _currPlayingList, _trumpCaller, _trumpCard, _playedCardList);
                    if (playingCard != null) {
                        _currPlayingList.add(playingCard);
                        this.updateViewWhenCardSelected(currPlayer, playingCard);
                    }
                }
                //start trump
                if (playingCard == null) {
                    playingCard = this._gAlgorithm.playerPlayingFirstCardAndTrumpCallerAndTrumpNotOpen(currPlayer, _currPlayingList, _trumpCaller, _trumpCard, _playedCardList);
                    if (playingCard != null) {
                        _currPlayingList.add(playingCard);
                        this.updateViewWhenCardSelected(currPlayer, playingCard);
                    }
                }
                //Start Other then trump
                if (playingCard == null) {
                    playingCard = this._gAlgorithm.playerPlayingFirstCardAndNotTrumpCallerAndTrumpOpen(currPlayer, _currPlayingList, _trumpCaller, _trumpCard, _playedCardList);
                    if (playingCard != null) {
                        _currPlayingList.add(playingCard);
                        this.updateViewWhenCardSelected(currPlayer, playingCard);
                    }
                }
                //Start trump
                if (playingCard == null) {
                    playingCard = this._gAlgorithm.playerPlayingFirstCardAndTrumpCallerAndTrumpOpen(currPlayer, _currPlayingList, _trumpCaller, _trumpCard, _playedCardList);
                    if (playingCard != null) {
                        _currPlayingList.add(playingCard);
                        this.updateViewWhenCardSelected(currPlayer, playingCard);
                    }
                }
                //On his turn Or End of round turn not caller and trump not open
                if (playingCard == null) {
                    playingCard = this._gAlgorithm.playerPlayingOnTurnAndNotTrumpCallerAndTrumpNotOpen(currPlayer, _currPlayingList, _trumpCaller, _trumpCard, _playedCardList);
                    if (playingCard != null) {
                        _currPlayingList.add(playingCard);
                        this.updateViewWhenCardSelected(currPlayer, playingCard);
                    }
                }
                //On his turn Or End of round turn caller and trump not open
                if (playingCard == null) {
                    playingCard = this._gAlgorithm.playerPlayingOnTurnAndTrumpCallerAndTrumpNotOpen(currPlayer, _currPlayingList, _trumpCaller, _trumpCard, _playedCardList);
                    if (playingCard != null) {
                        _currPlayingList.add(playingCard);
                        this.updateViewWhenCardSelected(currPlayer, playingCard);
                    }
                }
                //On his turn Or End of round
                if (playingCard == null) {
                    playingCard = this._gAlgorithm.playerPlayingOnTurnAndTrumpOpen(currPlayer, _currPlayingList, _trumpCaller, _trumpCard, _playedCardList);
                    if (playingCard != null) {
                        _currPlayingList.add(playingCard);
                        this.updateViewWhenCardSelected(currPlayer, playingCard);
                    }
                }
                // Clearing the delay makes the next auto turn arm it again.
                this._canDelay = false;
            }
        }
        //progress to next player/round.
        if (!_isWaitingCardFromManualPlayer && _currPlayingList != null && _currPlayingList.size() > 0 && _currentPlayerIdx != 6) {//A card already chosen. progress to next player.
            Player currPlayer = _playingPlayers.get(_currentPlayerIdx);
            _gBoard.getPlayer(currPlayer.getPosition()).resetIndication();
            _currentPlayerIdx++;
            Card lastPlayedCard = _currPlayingList.get(_currPlayingList.size() - 1);
            long delay = 100;
            if(currPlayer.isAuto()){
                delay = 500;
            }
            if(lastPlayedCard.getCardSymbol() == _trumpCard.getCardSymbol() && _trumpCard.isTrumpOpen()) {
                _gBoard.playSound(R.raw.trump, delay);
            }else{
                _gBoard.playSound(R.raw.play, delay);
            }
        }
        if (_currentPlayerIdx == 6) {//all 6 players played this round; find the new playing players
            this._isRoundEnded = true;
            // The first call at index 6 arms the round-end delay and returns, leaving the trick on
            // the board; scoring happens once _allowedRoundEndDelay calls have passed.
            if (!_canDelay) {
                _allowedDelay = _allowedRoundEndDelay;
                _canDelay = true;
                return;
            }
            tracePlaying();

            // The debug log reads six cards, one per playing player, in the order they were
            // played.
            if(isDebugMode()){
                StringBuilder playedList = new StringBuilder();
                for(int j=0;j<6;j++){
                    Player player = _playingPlayers.get(j);
                    Card card = _currPlayingList.get(j);
                    playedList.append(player.getName());
                    playedList.append("-");
                    playedList.append(card.getCardSymbol());
                    playedList.append("/");
                    playedList.append(card.getCardName());
                    playedList.append(", ");
                }
                Log.d("GameManager", playedList.toString());
            }

            this._isRoundEnded = false;
            _canDelay = false;
            // The new order decides the score: the trick's total goes to the team of the player
            // now first. All six cards are also added to _playedCardList, which every strategy
            // receives.
            _playingPlayers = getNextPlayingDirection(_currPlayingList, _playingPlayers);
            _playedCardList.addAll(_currPlayingList);//this is to check which cards are not in game
            int currPlayRoundPoint = getCardsTotalVal(_currPlayingList);
            if (_playingPlayers.get(0).getTeamName() == Team.TeamName.Team1) {
                _team1Total += currPlayRoundPoint;
            } else {
                _team2Total += currPlayRoundPoint;
            }
            _gBoard.setMessage("Round over. Updating Score");
            _gBoard.updateCurrScore(_team1Total, _team2Total);
            // At the end of a round the team totals go into calculateScore and the joker checks,
            // the state moves to RoundEnd and the running totals restart at 0. In every case the
            // trick index, trick list and board are then reset for the next trick.
            if(this.canEndRound(_team1Total, _team2Total)){
                _gBoard.setMessage("Round ended.");
                _teamWon = calculateScore(_team1Total, _team2Total);
                setJoker(_team1);
                setJoker(_team2);
                _gBoard.updateTotalScore(_team1.point, _team2.point);
                setState(State.RoundEnd);//Print dialog with the score and ask desicion
                _team1Total = 0;
                _team2Total = 0;
            }
            _currentPlayerIdx = 0;
            _currPlayingList.clear();
            _gBoard.clearPlayedCards();
        }
    }

    @Override
    protected void executeRoundEnd() {
        // The extra sound plays when either team is marked as joker.
        if (_team1.IsJoker() || _team2.IsJoker()) {
            _gBoard.playSound(R.raw.kunukku, 2000);
        }
        // A true answer starts a new round: full clear, then players reordered to start at the
        // seat after _lastPosition, which becomes the new _lastPosition. Example: _lastPosition
        // BOTTOM gives RIGHT, TOPRIGHT, TOP, TOPLEFT, LEFT, BOTTOM, and RIGHT is stored. A false
        // answer sets _stop.
        if (_gBoard.showContinueDialog(_teamWon, "Team1 : " + _team1.point, "Team2 : " + _team2.point)) {
            clear(true);
            _gBoard.setTrumpRequestedMessage(null);
            _players = getPlayersBasedOnDirection(getNextDirection(getNextPosition(_lastPosition)));
            _playingPlayers = _players;
            _lastPosition = _players.get(0).getPosition();
            _round++;
            this.setState(State.BeginShuffle);
        } else {
            this._stop = true;
        }
    }

    @Override
    protected Player.Position getNextPosition(Player.Position currPosition) {
        // Clockwise cycle; LEFT and any value not matched go to BOTTOM.
        if (currPosition == Player.Position.BOTTOM) {
            return Player.Position.RIGHT;
        } else if (currPosition == Player.Position.RIGHT) {
            return Player.Position.TOPRIGHT;
        }else if (currPosition == Position.TOPRIGHT) {
            return Player.Position.TOP;
        } else if (currPosition == Player.Position.TOP) {
            return Player.Position.TOPLEFT;
        } else if (currPosition == Player.Position.TOPLEFT) {
            return Position.LEFT;
        } else {
            return Player.Position.BOTTOM;
        }
    }

    @Override
    public void changeState(State newState) {
        // The field is set before dispatch; a State not listed here only updates _gameState.
        this._gameState = newState;
        if (_gameState == State.BeginShuffle) {
            beginShuffling();
        } else if (_gameState == State.Shuffle) {
            shuffling();
        } else if (_gameState == State.BeginFirstDistribute) {
            beginFirstDistribute();
        } else if (_gameState == State.FirstDistribute) {
            firstDistribute();
        } else if (_gameState == State.FirstBidding) {
            firstBidding();
        } else if (_gameState == State.BeginSecondDistribute) {
            beginSecondDistribute();
        } else if (_gameState == State.Play) {
            startPlayOptimised();
        } else if (_gameState == State.RoundEnd) {
            executeRoundEnd();
        }
    }

    @Override
    public boolean getCanDiscardJack() {
        // Returns true unconditionally in this manager.
        return true;
    }

    /**
     * Test fixture that needs the enclosing manager's teams to be built, since it finds players
     * through getPlayerByPosition. It replaces every hand with a fixed six-card hand and sets the
     * trump state directly.
     */
    public class TestClass{
        public void playTest(){
            Player player = getPlayerByPosition(Player.Position.RIGHT);
            player.clear();
            player.addCard(new Card(Card.CardName.TEN, Card.CardSymbol.SPADE));
            player.addCard(new Card(Card.CardName.EIGHT, Card.CardSymbol.DIAMOND));
            player.addCard(new Card(Card.CardName.KING, Card.CardSymbol.CLUBS));
            player.addCard(new Card(Card.CardName.SEVEN, Card.CardSymbol.HEART));
            player.addCard(new Card(Card.CardName.TEN, Card.CardSymbol.DIAMOND));
            player.addCard(new Card(Card.CardName.SEVEN, Card.CardSymbol.SPADE));

            player = getPlayerByPosition(Position.TOPRIGHT);
            player.clear();
            player.addCard(new Card(Card.CardName.SIX, Card.CardSymbol.HEART));
            player.addCard(new Card(Card.CardName.JACK, Card.CardSymbol.SPADE));
            player.addCard(new Card(Card.CardName.NINE, Card.CardSymbol.HEART));
            player.addCard(new Card(Card.CardName.QUEEN, Card.CardSymbol.DIAMOND));
            player.addCard(new Card(Card.CardName.TEN, Card.CardSymbol.CLUBS));
            player.addCard(new Card(Card.CardName.SIX, Card.CardSymbol.CLUBS));

            player = getPlayerByPosition(Position.TOP);
            player.clear();
            player.addCard(new Card(Card.CardName.ACE, Card.CardSymbol.SPADE));
            player.addCard(new Card(Card.CardName.KING, Card.CardSymbol.HEART));
            player.addCard(new Card(Card.CardName.NINE, Card.CardSymbol.SPADE));
            player.addCard(new Card(Card.CardName.SIX, Card.CardSymbol.SPADE));
            player.addCard(new Card(Card.CardName.EIGHT, Card.CardSymbol.CLUBS));
            player.addCard(new Card(Card.CardName.ACE, Card.CardSymbol.HEART));

            player = getPlayerByPosition(Position.TOPLEFT);
            player.clear();
            player.addCard(new Card(Card.CardName.SEVEN, Card.CardSymbol.CLUBS));
            player.addCard(new Card(Card.CardName.JACK, Card.CardSymbol.CLUBS));
            player.addCard(new Card(Card.CardName.SIX, Card.CardSymbol.DIAMOND));
            player.addCard(new Card(Card.CardName.SEVEN, Card.CardSymbol.DIAMOND));
            player.addCard(new Card(Card.CardName.ACE, Card.CardSymbol.CLUBS));
            player.addCard(new Card(Card.CardName.NINE, Card.CardSymbol.DIAMOND));


            // player is TOPLEFT at this point, so TOPLEFT becomes trump caller at 17, with the
            // card at index 4 of its hand.
            _trumpCaller = player;
            _trumpCard = player.getCards().get(4);
            _trumpVal = 17;

            player = getPlayerByPosition(Position.LEFT);
            player.clear();
            player.addCard(new Card(Card.CardName.TEN, Card.CardSymbol.HEART));
            player.addCard(new Card(Card.CardName.QUEEN, Card.CardSymbol.CLUBS));
            player.addCard(new Card(Card.CardName.ACE, Card.CardSymbol.DIAMOND));
            player.addCard(new Card(Card.CardName.QUEEN, Card.CardSymbol.SPADE));
            player.addCard(new Card(Card.CardName.NINE, Card.CardSymbol.CLUBS));
            player.addCard(new Card(Card.CardName.KING, Card.CardSymbol.SPADE));

            player = getPlayerByPosition(Position.BOTTOM);
            player.clear();
            player.addCard(new Card(Card.CardName.QUEEN, Card.CardSymbol.HEART));
            player.addCard(new Card(Card.CardName.KING, Card.CardSymbol.DIAMOND));
            player.addCard(new Card(Card.CardName.JACK, Card.CardSymbol.DIAMOND));
            player.addCard(new Card(Card.CardName.EIGHT, Card.CardSymbol.HEART));
            player.addCard(new Card(Card.CardName.JACK, Card.CardSymbol.HEART));
            player.addCard(new Card(Card.CardName.EIGHT, Card.CardSymbol.SPADE));

            // Turn order starts at RIGHT, the same order getDirection gives for a BOTTOM
            // distributor.
            _players = getPlayersBasedOnDirection(new Position[] { Position.RIGHT, Position.TOPRIGHT, Position.TOP, Position.TOPLEFT, Position.LEFT, Position.BOTTOM });

            ArrayList<PlayerView> playerViews = new ArrayList<PlayerView>();
            for (Player player1 : _players) {
                PlayerView playerView = new PlayerView6P(player1, new ArrayList<CardView>(), _gBoard6P);
                playerViews.add(playerView);
            }
            _gBoard6P.setPlayers(playerViews);

            // Each view gets new Card objects with the same name and symbol, so the views do not
            // hold the players' own Card instances.
            for (PlayerView playerView:playerViews){
                ArrayList<Card> cards = playerView.player.getCards();
                ArrayList<CardView> cardViews = new ArrayList<>();
                for(Card card:cards){
                    CardView cardView = new CardView(new Card(card.getCardName(),card.getCardSymbol()));
                    cardViews.add(cardView);
                }
                playerView.cardViews = cardViews;
            }
            // Shows the hand-set trump on the board the same way the end of bidding does.
            _gBoard.setTrumpDetails(_trumpVal, _trumpCaller.getName());
            _gBoard.showTrump(_trumpCaller, _trumpCard);
        }
    }

}
