/*
 * Runs a four-player trick-taking card game as a polled state machine. setState only records the
 * next State, and each runGame call hands that state to changeState, whose handler does one step
 * and usually names the state that follows. Handlers that must wait, such as bidding, card play
 * and timed pauses, return without calling setState, so the same handler runs again on the next
 * runGame call; waits are counted in those calls through _delayCount and _canDelay. A round
 * shuffles a 32-card deck, deals it in two halves of four cards per player, runs two bidding
 * phases that fix the trump card, caller and value, then plays tricks scored per team and ends in
 * RoundEnd, which updates team points and joker flags and either restarts at BeginShuffle with the
 * lead rotated or stops. Every handler shares this instance's mutable fields, pushes visible
 * changes through IGameBoard and asks GameAlgorithm for automatic players' cards.
 */
package com.symenia.game28;

import android.util.Log;

import com.symenia.game28.Player.Position;
import com.symenia.game28.sixplayer.GameManager6P;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

public class GameManager {

  protected IGameBoard _gBoard;
  /**
   * _gameState is the state being handled now; _newGameState is the one the next runGame call will
   * dispatch, and the two differ only between a setState call and that dispatch.
   */
  protected State _gameState = State.Start;
  protected State _newGameState = State.Start;

  protected ArrayList<Card> _cards;
  protected ArrayList<Player> _players;
  protected Team _team1;
  protected Team _team2;
  /**
   * Card points won by each team in the current round, added after every trick, compared with
   * _trumpVal in canEndRound and reset to 0 when the round ends or clear() runs.
   */
  protected int _team1Total;
  protected int _team2Total;

  /**
   * The committed bid: biddingOptimized copies these from the tentative _temp fields only when a
   * bid carries a card, and clear() resets them; _trumpVal is the total the caller's team must
   * reach.
   */
  protected Player _trumpCaller = null;
  protected Card _trumpCard = null;
  protected int _trumpVal = 0;
  
    public int getRound() {
        return _round;
    }

    /**
     * Returns an empty string instead of null so the result can go straight into text; the field
     * is cleared once the manual player's card for the turn is taken.
     */
    public String getTrumpRequester() {
        return _trumpRequester == null ? "" : _trumpRequester;
    }

    /**
     * Set only while a manual player is choosing, to the first card of the current trick; each
     * turn resets it to null, so it stays null during automatic turns and when the manual player
     * leads.
     */
    protected Card _firstCardPlayed = null;
  protected int _round = 1;
  protected boolean _isAddShowed = false;
  /**
   * Set during play when the current player may ask for the trump; nothing in play sets it back to
   * false, only clear() does.
   */
  protected boolean _canRequestForTrump = false;
  /**
   * Each record holds the trump line at index 0, one hand line per player after it, and one line
   * per finished trick appended by tracePlaying.
   */
  protected ArrayList<ArrayList<String>> _stackTrace = new ArrayList<>();

  public boolean canRequestForTrump() {
    return _canRequestForTrump;
  }

    public Card getFirstPlayedCard() {
      return _firstCardPlayed;
    }

    public Team getTeam1() {
        return _team1;
    }

    public Team getTeam2() {
        return _team2;
    }
    public Card getTrumpCard() {
        return _trumpCard;
    }
  public ArrayList<ArrayList<String>> getStackTrace(){
    return _stackTrace;
  }



  /**
   * The board is stored before constructor() runs, so the setup hook can already reach it.
   */
  public GameManager(IGameBoard gBoard) {
        _gBoard = gBoard;
        constructor();
    }
  /**
   * Runs from the constructor body; under Java rules an override in a subclass would run before
   * that subclass's own field initializers.
   */
  protected void constructor(){
      _gAlgorithm = new GameAlgorithm(this);
  }
  /**
   * Stores the given list itself, so later changes to it through _cards are seen by the caller and
   * the reverse.
   */
  public void setCards(ArrayList<Card> cards) {
    this._cards = cards;
  }
  public void setPlayers(ArrayList<Player> players) {
    this._players = players;
  }

  /**
   * Declared in the order a round passes through; FirstBidding, SecondBidding and Play are
   * re-dispatched while they wait, and RoundEnd leads back to BeginShuffle or stops the game.
   */
  public enum State {
    Start,
    BeginShuffle,
    Shuffle,
    BeginFirstDistribute,
    FirstDistribute,
    FirstBidding,
    BeginSecondDistribute,
    SecondDistribute,
    SecondBidding,
    Play,
    RoundEnd
  }
  /**
   * Must run before startGame, because the teams and the first distributor are created here.
   * Trace: A at LEFT becomes distributor, getDirection gives BOTTOM, RIGHT, TOP, LEFT, so the
   * player at BOTTOM sits first in _players and _lastPosition becomes BOTTOM.
   */
  public void initializeGame(){
    _gBoard.setMessage("Game Starting");
    ArrayList<Player> players = createPlayers();
    createTeams(players);
    setDistributor();
    Player.Position [] posArray = getDirection();
    // executeRoundEnd rotates from this position to choose who sits first in the next round.
    _lastPosition = posArray[0];
    players = getPlayersBasedOnDirection(posArray);
    setPlayers(players);
    ArrayList<PlayerView> playerViews = createPlayerViews();
    _gBoard.setPlayers(playerViews);
  }
  /**
   * Views start with empty card lists; the dealing methods fill cardViews afterwards.
   */
  public ArrayList<PlayerView> createPlayerViews(){
    ArrayList<PlayerView> playerViews = new ArrayList<>();
    for (Player player : _players){
      playerViews.add(new PlayerView(player, new ArrayList<>(), _gBoard));
    }
    return playerViews;
  }
  /**
   * _gameState is updated before dispatch so a handler sees its own state; Start has no branch and
   * does nothing.
   */
  public void changeState(State newState){
    _gameState = newState;
    if (newState == State.BeginShuffle){
      beginShuffling();
    }
    else if (newState == State.Shuffle){
      shuffling();
    }
    else if (newState == State.BeginFirstDistribute){
      beginFirstDistribute();
    }
    else if (newState == State.FirstDistribute){
      firstDistribute();
    }
    else if (newState == State.FirstBidding){
      firstBidding();
    }
    else if (newState == State.BeginSecondDistribute){
      beginSecondDistribute();
    }
    else if (newState == State.SecondDistribute){
      secondtDistribute();
    }
    else if (newState == State.SecondBidding){
      secondBidding();
    }
    else if (newState == State.Play){
      startPlayOptimised();
    }
    else if (newState == State.RoundEnd){
      executeRoundEnd();
    }
  }
  /**
   * Needs initializeGame first, since both teams are read here; the shuffle begins on the next
   * runGame call.
   */
  public void startGame(){
      _gBoard.updateTotalScore(_team1.point, _team2.point);
      setState(State.BeginShuffle);
  }
  protected void beginShuffling(){
      //early ad load
      MainActivity mainActivity = (MainActivity)_gBoard.getContext();
      // runOnUiThread runs the call on Android's UI thread, posting it there when the current
      // thread is a different one.
      mainActivity.runOnUiThread(mainActivity::loadInterstitialAd);

      _gBoard.setStatus("SHUFFLING");
      _gBoard.setMessage("Suffling");

    setState(State.Shuffle);
  }
  /**
   * _playedCardList is emptied so play history covers only this deal; after the first round
   * setDistributor changes nothing because _currDistributor is already set.
   */
  protected void shuffling(){
    _gBoard.playSound(R.raw.shuffle, 500);
    _playedCardList.clear();
    ArrayList<Card> cards = createCards();
    cards = shuffle(cards);
    setCards(cards);
    setDistributor();
    setState(State.BeginFirstDistribute);
  }
  protected void beginFirstDistribute(){
      _gBoard.setStatus("1st DEAL");

      _gBoard.setMessage("First Distribution.");

    setState(State.FirstDistribute);
  }
  /**
   * Replaces the board's views with fresh empty ones before dealing so no card views from the last
   * round remain.
   */
  protected void firstDistribute(){
      _gBoard.setMessage("First Distribution.");

    ArrayList<PlayerView> playerViews = createPlayerViews();
    _gBoard.setPlayers(playerViews);
    // With start 0 and end 15 the loop runs for i = 0, 4, 8, 12, giving each player four of cards
    // 0 to 15.
    distribute(0, 15);
    for (PlayerView playerView : playerViews){
      ArrayList<Card> cards = playerView.player.getCards();
      ArrayList<CardView> cardViews = new ArrayList<>();
      for (Card card : cards){
        // Each view wraps a new Card with the same name and symbol, so the view never holds the
        // hand's Card object.
        cardViews.add(new CardView(new Card(card.getCardName(), card.getCardSymbol())));
      }
      playerView.cardViews = cardViews;
        _gBoard.playSound(R.raw.deal, 500);
    }
    setState(State.FirstBidding);
  }
  /**
   * Re-dispatched on every runGame call while bidding runs; the call after biddingOptimized sets
   * _isBiddingOver takes the else branch, resets the counters and moves to the second deal,
   * keeping the trump already won.
   */
  protected void firstBidding(){
      _gBoard.setStatus("1st BIDDING");

      if (!_isBiddingOver){
          _gBoard.setMessage("First Bid");

          // 14 is both the lowest value offered to a manual bidder and the value an automatic
          // bidder uses when forced; false, false marks the first bidding round.
          biddingOptimized(14, false, false);
      }
    else{
        //reset bidding for second bidding
          _isBiddingOver = false;
          _biddingPlayerIdx = 0;
          _isOneBiddingRoundOver = false;
          _passCount = 0;
          setState(State.BeginSecondDistribute);
    }
  }
  /**
   * The reset here leaves _isOneBiddingRoundOver as it is; clear() resets it before the next
   * round.
   */
  protected void secondBidding(){
      _gBoard.setStatus("2nd BIDDING");

      if (!_isBiddingOver){
          _gBoard.setMessage("Second Bid");

          // 24 becomes the lowest value offered to manual bidders; automatic players never bid
          // here because the isSecondBid test makes them pass.
          biddingOptimized(24, true, true);
      }
    else{
        //reset bidding before play
          _isBiddingOver = false;
          _biddingPlayerIdx = 0;
          _passCount = 0;

        // Only the BOTTOM player's card views are sorted, using CardViewComparatorBySymbol, before
        // play starts.
        Collections.sort(_gBoard.getPlayer(Player.Position.BOTTOM).cardViews, new CardViewComparatorBySymbol());
          setState(State.Play);
          _gBoard.setStatus(null);
    }
  }
  protected void beginSecondDistribute(){
      _gBoard.setStatus("2nd DEAL");

      _gBoard.setMessage("Second Distribution.");

    setState(State.SecondDistribute);
  }
  /**
   * Adds views only for cards from index 4 on, since the first four already have views from
   * firstDistribute; this relies on each hand keeping deal order.
   */
  protected void secondtDistribute(){
      _gBoard.setMessage("Second Distribution.");

    ArrayList<PlayerView> playerViews = _gBoard.getPlayers();
    // With start 16 and end 31 the loop runs for i = 16, 20, 24, 28, dealing the second half of
    // the deck.
    distribute(16, 31);
    for (PlayerView playerView : playerViews){
      ArrayList<Card> cards = playerView.player.getCards();
      for (int i = 4; i < cards.size(); i++){
        Card card = cards.get(i);
        playerView.cardViews.add(new CardView(new Card(card.getCardName(), card.getCardSymbol())));
      }
        _gBoard.playSound(R.raw.deal, 500);
    }
    // Reads _trumpCard and _trumpCaller, which the first bidding must have set by now.
    traceAfterSecDistribution();
    printCards();
    setState(State.SecondBidding);
  }
  /**
   * Deals round-robin in _players order, one card each per step of 4; every i reached needs cards
   * up to i + 3, so start must be a multiple of 4 within the 32-card deck.
   */
  protected void distribute(int start, int end){
    for (int i = start; i < end; i += 4){
      _players.get(0).addCard(_cards.get(i));
      _players.get(1).addCard(_cards.get(i + 1));
      _players.get(2).addCard(_cards.get(i + 2));
      _players.get(3).addCard(_cards.get(i + 3));
    }
  }
  protected void traceAfterSecDistribution(){
    // Dropping the oldest record before adding keeps at most five rounds of history.
    if (_stackTrace.size() == 5)
      _stackTrace.remove(0); //retain only the last 5 records.
    ArrayList<String> round = new ArrayList<>();
    round.add("Trump " + _trumpCard.getCardSymbol().toString() + "/" + _trumpCard.getCardName().toString()+
            " by "+_trumpCaller.getPosition().toString()+" val "+_trumpVal); //index 0 is the trump value and caller
    for(Player player : _players){
      ArrayList<Card> cards = player.getCards();
      StringBuilder playerDeck = new StringBuilder(player.getPosition().toString() + " - ");
      for (Card card : cards){
        playerDeck.append(card.getCardSymbol().toString())
                .append("/")
                .append(card.getCardName().toString())
                .append(", ");
      }
      round.add(playerDeck.toString());
    }
    _stackTrace.add(round);
  }

  /**
   * Gates the diagnostic logging in printCards and in the trick log of startPlayOptimised.
   */
  public static boolean isDebugMode(){
      return false;
  }
  /**
   * Logs each hand and, using symbol-name text as a key, logs DUPLICATE for any card seen twice
   * across all hands.
   */
  public void printCards(){
      if (isDebugMode()){
          if (_trumpCard != null)
              Log.d("GameManager", "Trump " + _trumpCard.getCardSymbol().toString() + "/" + _trumpCard.getCardName().toString() +
                      " by " + _trumpCaller.getName() + " val " + _trumpVal);

          Map<String, Integer> map = new HashMap<String, Integer>();

          for(Player player : _players){
              ArrayList<Card> cards = player.getCards();
              StringBuilder playerDeck = new StringBuilder(player.getName() + " - ");
              for (Card card : cards){
                  playerDeck.append(card.getCardSymbol().toString())
                          .append("/")
                          .append(card.getCardName().toString())
                          .append(", ");
                  String c = card.getCardSymbol().toString() + "-" + card.getCardName().toString();
                  if (map.containsKey(c)){
                      Log.d("DUPLICATE", c);
                  }
                  else
                      map.put(c, 1);
              }
              Log.d("GameManager", playerDeck.toString());
          }
      }
  }
  public void setState(State state){
    _newGameState = state;
  }
  /**
   * One dispatch per call; once _stop is set, calls do nothing until clear() resets it.
   */
  public void runGame(){
      if (!_stop)
          changeState(_newGameState);
  }

  //==================================== BID=====================================
  protected String _trumpRequester;


  /**
   * Counts passes only after the first full bidding round; reaching 3 ends bidding, and any bid
   * sets it back to 0.
   */
  protected int _passCount = 0;
  /**
   * Index into _players of the next bidder; it advances only when a turn is committed and wraps
   * from 4 to 0.
   */
  protected int _biddingPlayerIdx = 0;
  protected boolean _isBiddingOver = false;
  /**
   * When false the current bidder is forced to bid; every committed turn sets it true, and the
   * second bidding sets it on each call.
   */
  protected boolean _isBiddingOptional = false;
  /**
   * Set when the bidding index first wraps; until then passes are not counted.
   */
  protected boolean _isOneBiddingRoundOver = false;


  /**
   * True from showing the bid dialog until its answer has been committed, routing calls to the
   * read-the-dialog path.
   */
  protected boolean _isManualBiddingTriggered = false;

    /**
     * The delay is multiplied by 60 and truncated to a count of calls, so 0.5 gives 30, the
     * default.
     */
    public void setBidDelay(float delay){
      _biddingAllowedDelay = (int)(delay * 60);
    }
  protected int _biddingAllowedDelay = 30;
  /**
   * Marks the call on which an automatic bidder's wait ends, so that call skips the deciding steps
   * and only commits the earlier decision.
   */
  protected boolean _biddingDelayJustCompleted = false;

  /**
   * Tentative bid of the current turn; it is copied into the trump fields only when _tempTrumpCard
   * is non-null and is reset after every turn.
   */
  protected int _tempTrumpVal = 0;
  protected Card _tempTrumpCard = null;
  protected Player _tempTrumpCaller = null;

  public Player getTrumpPlayer(){
    return _trumpCaller;
  }

  /**
   * Orders seats from the player after the distributor, with the distributor last; for example a
   * BOTTOM distributor gives RIGHT, TOP, LEFT, BOTTOM. Any position other than BOTTOM, RIGHT or
   * TOP is handled as LEFT.
   */
  public Position[] getDirection(){
    Position pos = _currDistributor.getPosition();
    Position[] posArray;
    if (pos == Position.BOTTOM)
      posArray = new Position[] {Position.RIGHT, Position.TOP, Position.LEFT, Position.BOTTOM};
    else if (pos == Position.RIGHT)
      posArray = new Position[] {Position.TOP, Position.LEFT, Position.BOTTOM, Position.RIGHT};
    else if (pos == Position.TOP)
      posArray = new Position[] {Position.LEFT, Position.BOTTOM, Position.RIGHT, Position.TOP};
    else
      posArray = new Position[] {Position.BOTTOM, Position.RIGHT, Position.TOP, Position.LEFT};

    return posArray;
  }

  protected Position _lastPosition;
  /**
   * Same cycle as getDirection but starting at the given seat, so LEFT gives LEFT, BOTTOM, RIGHT,
   * TOP.
   */
  public Position[] getNextDirection(Position pos){
    Position[] posArray;
    if (pos == Position.BOTTOM)
      posArray = new Position[] {Position.BOTTOM, Position.RIGHT, Position.TOP, Position.LEFT};
    else if (pos == Position.RIGHT)
      posArray = new Position[] {Position.RIGHT, Position.TOP, Position.LEFT, Position.BOTTOM};
    else if (pos == Position.TOP)
      posArray = new Position[] {Position.TOP, Position.LEFT, Position.BOTTOM, Position.RIGHT};
    else
      posArray = new Position[] {Position.LEFT, Position.BOTTOM, Position.RIGHT, Position.TOP};

    return posArray;
  }

  /**
   * Used both for the deal order and after every trick, so each reorder also flags index 0 with
   * setAsTrumpCaller and the last player with setAsDistributor.
   */
  public ArrayList<Player> getPlayersBasedOnDirection(Position[] posArray){
    ArrayList<Player> players = new ArrayList<>();
    for (Position position : posArray){
      players.add(getPlayerByPosition(position));
    }
    players.get(0).setAsTrumpCaller();
    players.get(players.size()-1).setAsDistributor(); //ensures that the last player index stays the distributor
    return players;
  }
  /**
   * Any position matching none of the first three players falls through to the second player of
   * team 2.
   */
  public Player getPlayerByPosition(Position position){
    Player player;
    if (_team1.firstPlayer().getPosition() == position)
      player = _team1.firstPlayer();
    else if (_team1.secondPlayer().getPosition() == position)
      player = _team1.secondPlayer();
    else if (_team2.firstPlayer().getPosition() == position)
      player = _team2.firstPlayer();
    else
      player = _team2.secondPlayer();
    return player;
  }
  protected Player _currDistributor = null;
  /**
   * Acts only on the first call; later rounds rotate seating through _lastPosition instead.
   */
  public void setDistributor(){
    if (_currDistributor == null){
      Player firstPlayer = _team1.firstPlayer();
      firstPlayer.setAsDistributor();
      _currDistributor = firstPlayer;
    }
  }


  protected Random random = new Random();
  /**
   * Works on a copy so the caller's list is untouched; nextInt(32) gives 0 to 31 and values below
   * 4 are raised, so for example 2 becomes four full shuffles.
   */
  public ArrayList<Card> shuffle(ArrayList<Card> cards){
    ArrayList<Card>cardCopy = new ArrayList<>(cards);
    int shuffleCount = random.nextInt(32);
    if (shuffleCount < 4)
      shuffleCount = 4;
    for (int i = 0; i < shuffleCount; i++){
      java.util.Collections.shuffle(cardCopy);
    }
    return cardCopy;
  }

  /**
   * Players 0 and 1 from createPlayers (A at LEFT, B at RIGHT) form Team1 and players 2 and 3 (C
   * at TOP, ME at BOTTOM) form Team2, so partners sit opposite.
   */
  public void createTeams(ArrayList<Player> players){
    _team1 = new Team(Team.TeamName.Team1, players.get(0), players.get(1));
    _team2 = new Team(Team.TeamName.Team2, players.get(2), players.get(3));
  }
  public ArrayList<Player> createPlayers(){
    ArrayList<Player> players = new ArrayList<>();
    players.add(new Player(1, "A", Position.LEFT, false));
    players.add(new Player(2, "B", Position.RIGHT, false));
    players.add(new Player(3, "C", Position.TOP, false));
    players.add(new Player(4, "ME", Position.BOTTOM, true));
    return players;
  }
  /**
   * Eight ranks, from seven to ace, in each of four symbols give 32 cards in a fixed order;
   * shuffle supplies the randomness.
   */
  public ArrayList<Card> createCards(){
    ArrayList<Card> cards = new ArrayList<>();

    cards.add(new Card(Card.CardName.ACE, Card.CardSymbol.HEART));
    cards.add(new Card(Card.CardName.JACK, Card.CardSymbol.CLUBS));
    cards.add(new Card(Card.CardName.TEN, Card.CardSymbol.SPADE));
    cards.add(new Card(Card.CardName.KING, Card.CardSymbol.HEART));
    cards.add(new Card(Card.CardName.QUEEN, Card.CardSymbol.HEART));
    cards.add(new Card(Card.CardName.JACK, Card.CardSymbol.HEART));
    cards.add(new Card(Card.CardName.NINE, Card.CardSymbol.DIAMOND));
    cards.add(new Card(Card.CardName.SEVEN, Card.CardSymbol.HEART));
    cards.add(new Card(Card.CardName.TEN, Card.CardSymbol.HEART));
    cards.add(new Card(Card.CardName.ACE, Card.CardSymbol.CLUBS));
    cards.add(new Card(Card.CardName.EIGHT, Card.CardSymbol.CLUBS));
    cards.add(new Card(Card.CardName.EIGHT, Card.CardSymbol.HEART));
    cards.add(new Card(Card.CardName.KING, Card.CardSymbol.CLUBS));
    cards.add(new Card(Card.CardName.NINE, Card.CardSymbol.CLUBS));
    cards.add(new Card(Card.CardName.QUEEN, Card.CardSymbol.DIAMOND));
    cards.add(new Card(Card.CardName.QUEEN, Card.CardSymbol.CLUBS));
    cards.add(new Card(Card.CardName.SEVEN, Card.CardSymbol.CLUBS));
    cards.add(new Card(Card.CardName.TEN, Card.CardSymbol.CLUBS));
    cards.add(new Card(Card.CardName.JACK, Card.CardSymbol.SPADE));
    cards.add(new Card(Card.CardName.ACE, Card.CardSymbol.DIAMOND));
    cards.add(new Card(Card.CardName.NINE, Card.CardSymbol.HEART));
    cards.add(new Card(Card.CardName.EIGHT, Card.CardSymbol.DIAMOND));
    cards.add(new Card(Card.CardName.JACK, Card.CardSymbol.DIAMOND));
    cards.add(new Card(Card.CardName.SEVEN, Card.CardSymbol.DIAMOND));
    cards.add(new Card(Card.CardName.TEN, Card.CardSymbol.DIAMOND));
    cards.add(new Card(Card.CardName.ACE, Card.CardSymbol.SPADE));
    cards.add(new Card(Card.CardName.EIGHT, Card.CardSymbol.SPADE));
    cards.add(new Card(Card.CardName.KING, Card.CardSymbol.DIAMOND));
    cards.add(new Card(Card.CardName.KING, Card.CardSymbol.SPADE));
    cards.add(new Card(Card.CardName.NINE, Card.CardSymbol.SPADE));
    cards.add(new Card(Card.CardName.QUEEN, Card.CardSymbol.SPADE));
    cards.add(new Card(Card.CardName.SEVEN, Card.CardSymbol.SPADE));

    return cards;
  }

  //-----------bidding
  protected void biddingOptimized(int maxVal, boolean isValueMandate, boolean isSecondBid){
    // A bid of 28 cannot be raised, so bidding ends at once.
    if (_trumpVal == 28){
      _passCount = 3;
    }

    // During the wait after an automatic decision each call only counts up; on reaching
    // _biddingAllowedDelay it marks the wait done and falls through to commit.
    if (_canDelay){
      _delayCount++;
      if (_delayCount < _biddingAllowedDelay)
        return;
      else{
        _biddingDelayJustCompleted = true;
      }
    }
    _delayCount = 0;

    String biddingRound = "";
    if (isSecondBid)
      biddingRound = "Second";
    else
      biddingRound = "First";

    // Reassigned on every second-bidding call, so with the true passed in nobody is forced to bid.
    if (isSecondBid){
      _isBiddingOptional = isValueMandate;
    }
    Player currPlayer = null;
    PlayerView playerView = null;
    // The index has not moved since the decision, so it still points at the automatic bidder whose
    // turn is being committed.
    if (_biddingDelayJustCompleted) {
      currPlayer = _players.get(_biddingPlayerIdx);
      playerView = _gBoard.getPlayer(currPlayer.getPosition());
    }

    // Runs once the dialog has closed: arr[0] is the chosen card and arr[1] the value, and a null
    // array counts as a pass.
    if(_isManualBiddingTriggered && !_biddingDelayJustCompleted ){
      if (_gBoard.IsBiddingDialogOpen())
        return;
      currPlayer = _players.get(_biddingPlayerIdx);
      Object[] arr =  _gBoard.getBiddingValues();
      if (arr != null){
          _tempTrumpCard = (Card)arr[0];
          _tempTrumpCaller = currPlayer;
          _tempTrumpVal = (Integer) arr[1];
      }
      else {
        _tempTrumpCaller = null;
      }
    }

    //check the pass count (3 means all passed and 1 will be trump).
    if (_passCount >= 3 && !_biddingDelayJustCompleted){
      _gBoard.showTrump(_trumpCaller, _trumpCard);
      _gBoard.setMessage(biddingRound + " bidding completed.");
      _isBiddingOver = true;
    }
    else{
        if (!_isManualBiddingTriggered && !_biddingDelayJustCompleted){
            //check the bidding index.
            if (_biddingPlayerIdx == 4){
              _isOneBiddingRoundOver = true;
              _biddingPlayerIdx = 0;
            }
            //get the bidding player
            currPlayer = _players.get(_biddingPlayerIdx);
            _gBoard.setMessage(currPlayer.getName() + "\'s turn for " + biddingRound + " bidding");
            _gBoard.playSound(R.raw.play, 500);

            // The decision is made now but committed only after the wait started at the end of
            // this block.
            if (currPlayer.isAuto() && !_biddingDelayJustCompleted){
                // maxVal is the value used when the bidder is forced; optional bids below
                // overwrite it.
                _tempTrumpVal = maxVal;
                playerView = _gBoard.getPlayer(currPlayer.getPosition());
                playerView.setIndiciation();
                _canDelay = false;
                if (!_isBiddingOptional){
                    _tempTrumpCaller = currPlayer;
                    // A forced bid takes the symbol held most often and the card
                    // getTrumpFromOrderedCardList picks within it.
                    _tempTrumpCard = getTrumpFromOrderedCardList(currPlayer, findMostAvailableSymbol(currPlayer, Card.CardSymbol.NONE));
                    _passCount = 0;
                }
                else {
                    // An automatic player passes throughout the second bidding and whenever its
                    // partner holds the current bid.
                    if (isSecondBid || isSameTeam(_trumpCaller, currPlayer)) //if the partner holds the bid don't bid.
                        ;
                    else{
                        //bid on the highest-valued symbol when its value and card count are high enough
                        HashMap<Card.CardSymbol, Integer> cardValueMap = getCardValueBySymbol(currPlayer.getCards());


                        // Bids only while the current bid is below 20, using the first map entry;
                        // when several symbols tie, which one comes first depends on HashMap
                        // iteration order.
                        if (_trumpVal < 20) {
                            Iterator<Map.Entry<Card.CardSymbol, Integer>> iterator = cardValueMap.entrySet().iterator();
                            if (iterator.hasNext()){
                                Map.Entry<Card.CardSymbol, Integer> entry = iterator.next();
                                int val = entry.getValue();
                                int cardCount = _gAlgorithm.getCardCountBySymbol(currPlayer.getCards(), entry.getKey());
                                // Each step needs a higher current-bid gap and card count; for
                                // example with the bid at 16, a value total of 5 and three cards,
                                // the first two tests fail and the third gives 18.
                                if (val > 6 && cardCount == 4){
                                    _tempTrumpCard = getTrumpFromOrderedCardList(currPlayer, entry.getKey());
                                    _tempTrumpCaller = currPlayer;
                                    _tempTrumpVal = 20;
                                }
                                else if (val > 5 && _trumpVal < 19 && cardCount == 4){
                                    _tempTrumpCard = getTrumpFromOrderedCardList(currPlayer, entry.getKey());
                                    _tempTrumpCaller = currPlayer;
                                    _tempTrumpVal = 19;
                                }
                                else if (val > 4 && _trumpVal < 18 && cardCount >= 3){
                                    _tempTrumpCard = getTrumpFromOrderedCardList(currPlayer, entry.getKey());
                                    _tempTrumpCaller = currPlayer;
                                    _tempTrumpVal = 18;
                                }
                                else if (val >= 3 && _trumpVal < 17 && cardCount >= 3){
                                    _tempTrumpCard = getTrumpFromOrderedCardList(currPlayer, entry.getKey());
                                    _tempTrumpCaller = currPlayer;
                                    _tempTrumpVal = 17;
                                }
                                else if (val > 3 && _trumpVal < 16 && cardCount >= 2){
                                    _tempTrumpCard = getTrumpFromOrderedCardList(currPlayer, entry.getKey());
                                    _tempTrumpCaller = currPlayer;
                                    _tempTrumpVal = 16;
                                }
                                else if (val == 3 && _trumpVal < 15 && cardCount >= 2){
                                    _tempTrumpCard = getTrumpFromOrderedCardList(currPlayer, entry.getKey());
                                    _tempTrumpCaller = currPlayer;
                                    _tempTrumpVal = 15;
                                }
                            }
                        }
                    }
                }
                // _canDelay was set false above, so this always starts the wait and returns; the
                // commit happens on a later call.
                if (_canDelay)
                    _canDelay = false;
                else{
                    _canDelay = true;
                    return;
                }

            }
            else if (!_biddingDelayJustCompleted){
              // fixedMaxVal is the lowest value offered: raising a partner's bid needs 20 in the
              // first bidding and 24 in the second, otherwise getNextTrumpValues starts just above
              // the current bid.
              int fixedMaxVal;
              if (_isBiddingOptional){
                if (isSameTeam(currPlayer, _trumpCaller)){
                  if (maxVal >= 24)
                    fixedMaxVal = maxVal;
                  else
                    fixedMaxVal = 20;
                }
                else{
                  fixedMaxVal = maxVal;
                }
              }
              else{
                fixedMaxVal = maxVal;
                _tempTrumpCaller = currPlayer;
              }
              String[] values = getNextTrumpValues(_trumpVal, fixedMaxVal, 28);
              //send the value to the board.
                String message;
              if (_trumpCaller != null)
                  message = "Last Bid : "+_trumpVal+" by "+_trumpCaller.getName();
              else
                  message = "";
              _gBoard.showBiddingDialog(_isBiddingOptional, values, message, biddingRound);
              // Set before returning so later calls take the read-the-dialog path instead of
              // opening another dialog.
              _isManualBiddingTriggered = true;
              return;
            }
        }

        // Commit: whichever path ran, the turn ends here and the next bidder is selected.
        if (playerView != null)
            playerView.resetIndication();

        _biddingPlayerIdx++;
        _canDelay = false;
        _biddingDelayJustCompleted = false;
        _isManualBiddingTriggered = false;
        _isBiddingOptional = true;

        // Bidders are compared by name; a bid resets the count, and a pass adds to it only after
        // the first full round, so after the wrap three passes in a row end bidding on the next
        // call.
        if (_tempTrumpCaller != null && currPlayer.getName().equals(_tempTrumpCaller.getName()))
            _passCount = 0;
        else if (_isOneBiddingRoundOver)
          _passCount++;


        // A bid of 28 ends bidding at once.
        if (_tempTrumpVal == 28)
          _passCount = 3;


        //if the player bids valid trump set trump.
        if (_tempTrumpCard != null) {

          _gBoard.revertTrump();

          _trumpCaller = _tempTrumpCaller;
          _trumpCard = _tempTrumpCard;
          _trumpVal = _tempTrumpVal;
        }

        if (_trumpCaller != null){
          _gBoard.setMessage("Bidded : " +_trumpVal+" by "+ _trumpCaller.getName());
          _gBoard.setTrumpDetails(_trumpVal, _trumpCaller.getName());
        }
        //reset the values
        _tempTrumpCard = null;
        // Clearing the tentative bid keeps one turn's decision from reaching the next bidder.
        _tempTrumpVal = 0;
        _tempTrumpCaller = null;

      }
  }

  /**
   * True as soon as one card has a Card.value above 0; an empty list gives false.
   */
  protected boolean isAnyValueCard(ArrayList<Card> cards){
    for (Card card : cards){
      if (Card.value(card) > 0)
        return true;
    }
    return false;
  }
  /**
   * Counts cards per symbol, skipping exceptSymbol. Ties go to HEART, then CLUBS, then SPADE;
   * DIAMOND wins only as the strict maximum, and an empty hand gives HEART.
   */
  protected Card.CardSymbol findMostAvailableSymbol(Player player, Card.CardSymbol exceptSymbol){
    int h = 0;
    int c = 0;
    int s = 0;
    int d = 0;
    ArrayList<Card> cards = player.getCards();
    for (Card card : cards){
      Card.CardSymbol currSymbol = card.getCardSymbol();
      if (exceptSymbol == currSymbol)
        continue;
      if (currSymbol == Card.CardSymbol.HEART)
        h++;
      else if (currSymbol == Card.CardSymbol.CLUBS)
        c++;
      else if (currSymbol == Card.CardSymbol.DIAMOND)
        d++;
      else if (currSymbol == Card.CardSymbol.SPADE)
        s++;
    }
    if (h >= c && h >= s && h >= d){
      return Card.CardSymbol.HEART;
    }
    else if (c >= h && c >= s && c >= d){
      return Card.CardSymbol.CLUBS;
    }
    else if (s >= h && s >= c && s >= d){
      return Card.CardSymbol.SPADE;
    }
    else if (d > 0){
      return Card.CardSymbol.DIAMOND;
    }

    return Card.CardSymbol.NONE;
  }
  /**
   * Reverses GameAlgorithm's lowest-first ordering of the same cards.
   */
  protected ArrayList<Card> getAllCardsOrderByHighest(ArrayList<Card> cards){
    ArrayList<Card> cardsCopy = _gAlgorithm.getAllCardsOrderByLowest(cards);
    Collections.reverse(cardsCopy);
    return cardsCopy;
  }
  /**
   * Keeps only cards of the given symbol, sorts them with CardComparator and reverses that order.
   */
  protected ArrayList<Card> getAllCardsBySymbolOrderByHighest(ArrayList<Card> cards, Card.CardSymbol symbol){
    ArrayList<Card> cardsCopy = new ArrayList<>();
    for (Card card : cards){
      if (card.getCardSymbol() == symbol ){
        cardsCopy.add(card);
      }
    }
    Collections.sort(cardsCopy, new CardComparator());
    Collections.reverse(cardsCopy);
    return cardsCopy;
  }
  /**
   * A null player on either side gives false.
   */
  protected boolean isSameTeam(Player p1, Player p2){
    if (p1 != null && p2 != null && p1.getTeamName() == p2.getTeamName()){
      return true;
    }
    return false;
  }
  /**
   * Sums Card.value per symbol, with any symbol other than HEART, CLUBS and SPADE added to the
   * diamond total. Every symbol equal to the maximum is put in the map, so totals of 5 for HEART
   * and SPADE and less for the rest yield two entries.
   */
  protected HashMap<Card.CardSymbol, Integer> getCardValueBySymbol(ArrayList<Card> cards){
    HashMap<Card.CardSymbol, Integer> cardValuesBySymbolMap = new HashMap<>();
    int h = 0;
    int c = 0;
    int s = 0;
    int d = 0;
    for (Card card : cards){
      if (card.getCardSymbol() == Card.CardSymbol.HEART)
        h += Card.value(card);
      else if (card.getCardSymbol() == Card.CardSymbol.CLUBS)
        c += Card.value(card);
      else if (card.getCardSymbol() == Card.CardSymbol.SPADE)
        s += Card.value(card);
      else
        d += Card.value(card);
    }
    if (h >= c && h >= s && h >= d){
      cardValuesBySymbolMap.put(Card.CardSymbol.HEART, h);
    }
    if (c >= h && c >= s && c >= d){
      cardValuesBySymbolMap.put(Card.CardSymbol.CLUBS, c);
    }
    if (s >= h && s >= c && s >= d){
      cardValuesBySymbolMap.put(Card.CardSymbol.SPADE, s);
    }
    if (d >= h && d >= c && d >= s){
      cardValuesBySymbolMap.put(Card.CardSymbol.DIAMOND, d);
    }
    return cardValuesBySymbolMap;
  }
  /**
   * With three or more cards a JACK in first place is skipped for the second card, otherwise the
   * first is taken; two cards behave the same, and two without value cards also give the first.
   * The symbol must have at least one card, since cards.get(0) on an empty list throws; the
   * callers pass a symbol found in the hand.
   */
  protected Card getTrumpFromOrderedCardList(Player player, Card.CardSymbol symbol){
    ArrayList<Card> cards = getAllCardsBySymbolOrderByHighest(player.getCards(), symbol);
    if (cards.size() > 2) {
      if (cards.get(0).getCardName() == Card.CardName.JACK)
        return cards.get(1);
      else
        return cards.get(0);
    }
    if (cards.size() == 2){
      if (cards.get(0).getCardName() == Card.CardName.JACK)
        return cards.get(1);
      else if(isAnyValueCard(cards)){
        return cards.get(0);
      }

    }
    if (cards.size() == 1){
      return cards.get(0);
    }
    else
      return cards.get(0);

  }
  /**
   * Builds the offered values from the larger of min and start + 1 up to max; start 18 with min 20
   * gives 20 to 28, start 21 gives 22 to 28, and start 28 gives none.
   */
  protected String[] getNextTrumpValues(int start, int min, int max){
    int val = start;
    if (start < min)
      val = min;
    else
      val = start + 1;

    ArrayList<String> strings = new ArrayList<>();
    while(val <= max){
      strings.add(String.valueOf(val));
      val ++;
    }
    return strings.toArray(new String[0]);
  }
  /**
   * Needs _trumpCaller and _trumpCard set. A BOTTOM caller makes this true for everyone; a player
   * leading may ask only as the caller holding nothing but trump symbols; a following player may
   * ask only when holding no card of the led symbol.
   */
  protected boolean canRequestForTrump(Player player, ArrayList<Card> pulledCards){
    // player for whom the trump request is to be checked.
    // pulledCards contains the list of cards the other players have played before player,
    // including the first card.

    if (_trumpCaller.getPosition() == Position.BOTTOM) //if the bottom player called the trump.
      return true;
    else if (pulledCards.size() == 0){ //if I am the first card to play
      if (Objects.equals(player.getName(), _trumpCaller.getName())){
        ArrayList<Card> cards = player.getCards();
        for (Card c : cards){
          if (_trumpCard.getCardSymbol() != c.getCardSymbol()){
            return false;
          }
        }
          return true;
      }
      else
          return false;
    }
    else{
      ArrayList<Card> cards = player.getCards();
      for (Card card: cards){
        if (pulledCards.get(0).getCardSymbol() == card.getCardSymbol()){
          return false;
        }
      }
      return true;
    }
  }

  /**
   * Inner class, so it works on the enclosing manager's fields: it loads fixed hands per seat and
   * rebuilds the board views.
   */
  public class TestClass {

    public void playTest() {
      //--------- moving to play stage.
      Player p4 = getPlayerByPosition(Position.TOP);
      p4.clear();
      p4.addCard(new Card(Card.CardName.SEVEN, Card.CardSymbol.SPADE));
      p4.addCard(new Card(Card.CardName.EIGHT, Card.CardSymbol.DIAMOND));
      p4.addCard(new Card(Card.CardName.TEN, Card.CardSymbol.CLUBS));
      p4.addCard(new Card(Card.CardName.SEVEN, Card.CardSymbol.DIAMOND));
      p4.addCard(new Card(Card.CardName.NINE, Card.CardSymbol.DIAMOND));
      p4.addCard(new Card(Card.CardName.QUEEN, Card.CardSymbol.SPADE));
      p4.addCard(new Card(Card.CardName.TEN, Card.CardSymbol.SPADE));
      p4.addCard(new Card(Card.CardName.NINE, Card.CardSymbol.CLUBS));

      // Sets the trump directly, skipping bidding, to the TOP player's second card at value 14.
      _trumpCaller = p4;
      _trumpCard = p4.getCards().get(1);
      _trumpVal = 14;

      Player p = getPlayerByPosition(Position.LEFT);
      p.clear();
      p.addCard(new Card(Card.CardName.KING, Card.CardSymbol.DIAMOND));
      p.addCard(new Card(Card.CardName.TEN, Card.CardSymbol.HEART));
      p.addCard(new Card(Card.CardName.SEVEN, Card.CardSymbol.CLUBS));
      p.addCard(new Card(Card.CardName.ACE, Card.CardSymbol.DIAMOND));
      p.addCard(new Card(Card.CardName.NINE, Card.CardSymbol.HEART));
      p.addCard(new Card(Card.CardName.SEVEN, Card.CardSymbol.HEART));
      p.addCard(new Card(Card.CardName.JACK, Card.CardSymbol.HEART));
      p.addCard(new Card(Card.CardName.QUEEN, Card.CardSymbol.DIAMOND));

      p4 = getPlayerByPosition(Position.BOTTOM);
      p4.clear();
      p4.addCard(new Card(Card.CardName.QUEEN, Card.CardSymbol.HEART));
      p4.addCard(new Card(Card.CardName.ACE, Card.CardSymbol.HEART));
      p4.addCard(new Card(Card.CardName.QUEEN, Card.CardSymbol.CLUBS));
      p4.addCard(new Card(Card.CardName.KING, Card.CardSymbol.SPADE));
      p4.addCard(new Card(Card.CardName.JACK, Card.CardSymbol.SPADE));
      p4.addCard(new Card(Card.CardName.ACE, Card.CardSymbol.SPADE));
      p4.addCard(new Card(Card.CardName.JACK, Card.CardSymbol.CLUBS));
      p4.addCard(new Card(Card.CardName.JACK, Card.CardSymbol.DIAMOND));

      p4 = getPlayerByPosition(Position.RIGHT);
      p4.clear();
      p4.addCard(new Card(Card.CardName.ACE, Card.CardSymbol.CLUBS));
      p4.addCard(new Card(Card.CardName.EIGHT, Card.CardSymbol.HEART));
      p4.addCard(new Card(Card.CardName.NINE, Card.CardSymbol.SPADE));
      p4.addCard(new Card(Card.CardName.KING, Card.CardSymbol.CLUBS));
      p4.addCard(new Card(Card.CardName.EIGHT, Card.CardSymbol.CLUBS));
      p4.addCard(new Card(Card.CardName.EIGHT, Card.CardSymbol.SPADE));
      p4.addCard(new Card(Card.CardName.TEN, Card.CardSymbol.DIAMOND));
      p4.addCard(new Card(Card.CardName.KING, Card.CardSymbol.HEART));



      // getNextDirection(RIGHT) seats RIGHT, TOP, LEFT, BOTTOM in that order and re-flags caller
      // and distributor.
      _players = getPlayersBasedOnDirection(getNextDirection(Position.RIGHT));
      ArrayList<PlayerView> playerViews = new ArrayList<>();
      for (Player player : _players){
        playerViews.add(new PlayerView(player, new ArrayList<>(), _gBoard));
      }
      _gBoard.setPlayers(playerViews);

      for (PlayerView playerView : playerViews) {
        ArrayList<Card> cards = playerView.player.getCards();
        ArrayList<CardView> cardViews = new ArrayList<>();
        for (Card card : cards) {
          cardViews.add(new CardView(new Card(card.getCardName(), card.getCardSymbol())));
        }
        playerView.cardViews = cardViews;
      }
      _gBoard.setTrumpDetails(_trumpVal, _trumpCaller.getName());
      _gBoard.showTrump(_trumpCaller, _trumpCard);
    }
    /**
     * Loads four fixed cards per seat, the hand size at the first bidding, and rebuilds the views
     * in the same RIGHT-first order.
     */
    public void beforeFirstBidding(){
      Player p4 = getPlayerByPosition(Position.BOTTOM);
      p4.clear();
      p4.addCard(new Card(Card.CardName.TEN, Card.CardSymbol.SPADE));
      p4.addCard(new Card(Card.CardName.ACE, Card.CardSymbol.SPADE));
      p4.addCard(new Card(Card.CardName.TEN, Card.CardSymbol.DIAMOND));
      p4.addCard(new Card(Card.CardName.QUEEN, Card.CardSymbol.HEART));

      Player p = getPlayerByPosition(Position.RIGHT);
      p.clear();
      p.addCard(new Card(Card.CardName.EIGHT, Card.CardSymbol.HEART));
      p.addCard(new Card(Card.CardName.KING, Card.CardSymbol.HEART));
      p.addCard(new Card(Card.CardName.JACK, Card.CardSymbol.SPADE));
      p.addCard(new Card(Card.CardName.EIGHT, Card.CardSymbol.DIAMOND));

      p4 = getPlayerByPosition(Position.TOP);
      p4.clear();
      p4.addCard(new Card(Card.CardName.NINE, Card.CardSymbol.HEART));
      p4.addCard(new Card(Card.CardName.SEVEN, Card.CardSymbol.SPADE));
      p4.addCard(new Card(Card.CardName.JACK, Card.CardSymbol.DIAMOND));
      p4.addCard(new Card(Card.CardName.NINE, Card.CardSymbol.DIAMOND));

      p4 = getPlayerByPosition(Position.LEFT);
      p4.clear();
      p4.addCard(new Card(Card.CardName.NINE, Card.CardSymbol.SPADE));
      p4.addCard(new Card(Card.CardName.KING, Card.CardSymbol.SPADE));
      p4.addCard(new Card(Card.CardName.SEVEN, Card.CardSymbol.DIAMOND));
      p4.addCard(new Card(Card.CardName.KING, Card.CardSymbol.DIAMOND));


      _players = getPlayersBasedOnDirection(getNextDirection(Position.RIGHT));
      ArrayList<PlayerView> playerViews = new ArrayList<>();
      for (Player player : _players){
        playerViews.add(new PlayerView(player, new ArrayList<>(), _gBoard));
      }
      _gBoard.setPlayers(playerViews);

      for (PlayerView playerView : playerViews) {
        ArrayList<Card> cards = playerView.player.getCards();
        ArrayList<CardView> cardViews = new ArrayList<>();
        for (Card card : cards) {
          cardViews.add(new CardView(new Card(card.getCardName(), card.getCardSymbol())));
        }
        playerView.cardViews = cardViews;
      }
    }
  }


  /**
   * Re-dispatched every call during play. One call handles one step of the current turn, and the
   * trick is resolved on a later call after the round-end wait.
   */
  protected void startPlayOptimised() {
    if (_canDelay){
      _delayCount++;
      if (_delayCount < _allowedDelay)
        return;
    }
    _delayCount = 0;
    // Created lazily, and set again after clear() nulls both lists.
    if (_currPlayingList == null)
      _currPlayingList = new ArrayList<>();
    if (_playingPlayers == null)
      _playingPlayers = _players;
    // An index of 4 means all four cards of the trick are down, so the turn logic is skipped until
    // the trick is resolved.
    if (_currentPlayerIdx != 4){
      Player currPlayer = _playingPlayers.get(_currentPlayerIdx);
      _firstCardPlayed = null;
      // While the trump is closed, a player who may ask for it sets the flag, which the board can
      // read through canRequestForTrump().
      if (!_trumpCard.isTrumpOpen()) {
          if (canRequestForTrump(currPlayer, _currPlayingList)) {
              _canRequestForTrump = true;
          }
      }

      PlayerView playerView = _gBoard.getPlayer(currPlayer.getPosition());

      _gBoard.setMessage(currPlayer.getName() + "\'s turn to play.");
      // The manual player is polled: without a card from the board the call returns and the same
      // turn repeats next call.
      if (!currPlayer.isAuto()){
        if (!_isWaitingCardFromManualPlayer)
          playerView.setIndiciation();
        if (_currPlayingList.size() > 0)
          _firstCardPlayed = _currPlayingList.get(0);
        if (_gBoard.IsPlayed()){
          _trumpRequester = null;
          _currPlayingList.add(_gBoard.getPlayedCard());
            _gBoard.resetIsPlayed();
            _isWaitingCardFromManualPlayer = false;
        }
        else {
            _isWaitingCardFromManualPlayer = true;
            return;
        }
      }
      else {
          // The first call of an automatic turn only starts the play wait; the card is chosen once
          // the wait has run.
          playerView.setIndiciation();
          if (!_canDelay) {
              _allowedDelay = _allowedPlayDelay;

              _canDelay = true;
              return;
          } else {
              _isWaitingCardFromManualPlayer = false;
              Card selectedCard = null;

              // The GameAlgorithm strategies are tried in a fixed order and each later one only
              // when every earlier one returned null, so the first non-null card is played and
              // shown.
              selectedCard = _gAlgorithm.playerPlayingFirstCardAndNotTrumpCallerAndTrumpNotOpen(currPlayer, _currPlayingList, _trumpCaller, _trumpCard, _playedCardList);
              if (selectedCard != null) {
                  _currPlayingList.add(selectedCard);
                  updateViewWhenCardSelected(currPlayer, selectedCard);
              }

              if (selectedCard == null) {
                  selectedCard = _gAlgorithm.playerPlayingFirstCardAndTrumpCallerAndTrumpNotOpen(currPlayer, _currPlayingList, _trumpCaller, _trumpCard, _playedCardList);
                  if (selectedCard != null) {
                      _currPlayingList.add(selectedCard);
                      updateViewWhenCardSelected(currPlayer, selectedCard);
                  }
              }
              if (selectedCard == null) {
                  selectedCard = _gAlgorithm.playerPlayingFirstCardAndNotTrumpCallerAndTrumpOpen(currPlayer, _currPlayingList, _trumpCaller, _trumpCard, _playedCardList);
                  if (selectedCard != null) {
                      _currPlayingList.add(selectedCard);
                      updateViewWhenCardSelected(currPlayer, selectedCard);
                  }
              }
              if (selectedCard == null) {
                  selectedCard = _gAlgorithm.playerPlayingFirstCardAndTrumpCallerAndTrumpOpen(currPlayer, _currPlayingList, _trumpCaller, _trumpCard, _playedCardList);
                  if (selectedCard != null) {
                      _currPlayingList.add(selectedCard);
                      updateViewWhenCardSelected(currPlayer, selectedCard);
                  }
              }
              if (selectedCard == null) {
                  selectedCard = _gAlgorithm.playerPlayingOnTurnAndNotTrumpCallerAndTrumpNotOpen(currPlayer, _currPlayingList, _trumpCaller, _trumpCard, _playedCardList);
                  if (selectedCard != null) {
                      _currPlayingList.add(selectedCard);
                      updateViewWhenCardSelected(currPlayer, selectedCard);
                  }
              }
              if (selectedCard == null) {
                  selectedCard = _gAlgorithm.playerPlayingOnTurnAndTrumpCallerAndTrumpNotOpen(currPlayer, _currPlayingList, _trumpCaller, _trumpCard, _playedCardList);
                  if (selectedCard != null) {
                      _currPlayingList.add(selectedCard);
                      updateViewWhenCardSelected(currPlayer, selectedCard);
                  }
              }
              if (selectedCard == null) {
                  selectedCard = _gAlgorithm.playerPlayingOnTurnAndTrumpOpen(currPlayer, _currPlayingList, _trumpCaller, _trumpCard, _playedCardList);
                  if (selectedCard != null) {
                      _currPlayingList.add(selectedCard);
                      updateViewWhenCardSelected(currPlayer, selectedCard);
                  }
              }

              _canDelay = false;
          }
      }
    }
    // Runs after a card has been added this call or earlier: it ends the turn, advances the index
    // and plays a sound.
    if (!_isWaitingCardFromManualPlayer && _currPlayingList != null && _currPlayingList.size() > 0 && _currentPlayerIdx != 4) {
        Player currPlayer = _playingPlayers.get(_currentPlayerIdx);
        _gBoard.getPlayer(currPlayer.getPosition()).resetIndication();
      _currentPlayerIdx++;
      Card currCard = _currPlayingList.get(_currPlayingList.size() - 1);

        // The sound call gets 100 for a manual card and 500 for an automatic one; the trump sound
        // is used only for a trump-symbol card once the trump is open.
        long msecPlayed = 100;
        if (currPlayer.isAuto())
            msecPlayed = 500;
        if (currCard.getCardSymbol() == _trumpCard.getCardSymbol() && _trumpCard.isTrumpOpen())
            _gBoard.playSound(R.raw.trump, msecPlayed);
        else
            _gBoard.playSound(R.raw.play, msecPlayed);

    }
    // The first call at index 4 only starts the round-end wait; resolution happens when that wait
    // is over.
    if (_currentPlayerIdx == 4) {
      _isRoundEnded = true;
      if (!_canDelay) {
        _allowedDelay = _allowedRoundEndDelay;

        _canDelay = true;
        return;
      } else {
        tracePlaying();
        if (isDebugMode()){
            StringBuilder builder = new StringBuilder();
            for (int idx = 0; idx < 4; idx++){
              Player p = _playingPlayers.get(idx);
              Card c = _currPlayingList.get(idx);
              builder.append(p.getName()).append("-").append(c.getCardSymbol()).append("/").append(c.getCardName()).append(", ");
            }
            Log.d("GameManager", builder.toString());
        }
        _isRoundEnded = false;
        _canDelay = false;

        //the winner of the trick leads the next one
        _playingPlayers = getNextPlayingDirection(_currPlayingList, _playingPlayers);

        _playedCardList.addAll(_currPlayingList);
        int totalCardVal = getCardsTotalVal(_currPlayingList);
        // After the reorder index 0 is the trick winner, so the trick's points go to that player's
        // team.
        Player firstPlayer = _playingPlayers.get(0);
        if (firstPlayer.getTeamName() == Team.TeamName.Team1)
          _team1Total += totalCardVal;
        else
          _team2Total += totalCardVal;
        _gBoard.setMessage("Round over. Updating Score");
        _gBoard.updateCurrScore(_team1Total, _team2Total);

        // When the bid is decided, points are scored, joker flags updated and RoundEnd queued; the
        // trick counters still reset below, and the switch happens on the next runGame call.
        if (canEndRound(_team1Total, _team2Total)) {
          _gBoard.setMessage("Round ended.");
            _teamWon = calculateScore(_team1Total, _team2Total);
            setJoker(_team1);
            setJoker(_team2);
          _gBoard.updateTotalScore(_team1.point, _team2.point);
          setState(State.RoundEnd);
          _team1Total = 0;
          _team2Total = 0;
        }
        _currentPlayerIdx = 0;
        _currPlayingList.clear();
        _gBoard.clearPlayedCards();

      }
    }
  }

  protected ArrayList<Card> _currPlayingList = null;
  protected ArrayList<Player> _playingPlayers = null;
  protected int _currentPlayerIdx = 0;
  protected ArrayList<Card> _playedCardList = new ArrayList<>();

  /**
   * Adds Card.value over the list; an empty list gives 0.
   */
  protected int getCardsTotalVal(ArrayList<Card> cards){
    int total = 0;
    for (Card card : cards){
      total += Card.value(card);
    }
    return total;
  }

  /**
   * Appends the trick to the newest record, so a record from traceAfterSecDistribution must exist;
   * card i pairs with _playingPlayers.get(i) because cards are added in seating order.
   */
  protected void tracePlaying(){
    ArrayList<String>roundStringList = _stackTrace.get(_stackTrace.size() - 1);
    StringBuilder roundString = new StringBuilder();
    for (int idx = 0; idx < _playingPlayers.size(); idx++){
      Player player = _playingPlayers.get(idx);
      Card card = _currPlayingList.get(idx);
      roundString.append(player.getPosition().toString()).append("-").append(card.getCardSymbol()).append("/").append(card.getCardName()).append(",");
    }
    roundStringList.add(roundString.toString());
  }

  /**
   * Calls counted so far in the current wait; reset to 0 whenever a wait is not running or has
   * ended.
   */
  protected int _delayCount = 0;
  /**
   * True while a wait is running; bidding and play share it and _delayCount.
   */
  protected boolean _canDelay = false;
  /**
   * True while the manual player's card is awaited, so the turn indicator is not set again on
   * every poll.
   */
  protected boolean _isWaitingCardFromManualPlayer = false;
  protected int _allowedPlayDelay = 10;
  /**
   * Set to the play or the round-end delay just before each play-phase wait starts.
   */
  protected int _allowedDelay = 0;
  protected boolean _canDiscardJack = false;

  /**
   * Same conversion as setBidDelay: 1.5 gives 90 calls.
   */
  public void setCardPlayDelay(float delay){
    _allowedPlayDelay = (int)(delay * 60);
  }
  public void setRoundEndDelay(float delay){
    _allowedRoundEndDelay = (int)(delay * 60);
  }
  public void setDiscardJack(boolean canDiscardJack){
    _canDiscardJack = canDiscardJack;
  }
  public boolean getCanDiscardJack(){
    return _canDiscardJack;
  }

  protected int _allowedRoundEndDelay = 40;
  protected boolean _stop = false;
  /**
   * Plays the joker sound when either team has its joker flag, then asks the board whether to go
   * on.
   */
  protected void executeRoundEnd() {
    //restart the game.
    if (_team1.IsJoker() || _team2.IsJoker())
        _gBoard.playSound(R.raw.kunukku, 2000);
    // A true result starts a new deal with the same teams; anything else sets _stop, which halts
    // runGame.
    if (_gBoard.showContinueDialog(_teamWon, "Team1 (A, B) : " + _team1.point, "Team2 (C, ME) : " + _team2.point)) {
      //clear the board and the game and start a new with the same teams, but next player as distributor
      clear(true);
      _gBoard.setTrumpRequestedMessage(null);
      // Rotates the first seat one step: if BOTTOM sat first, RIGHT sits first now, and
      // _lastPosition follows.
      Position posToCeate = getNextPosition(_lastPosition);
      Position[] posArray = getNextDirection(posToCeate);
      _players = getPlayersBasedOnDirection(posArray);
      _playingPlayers = _players;
      _lastPosition = _players.get(0).getPosition();
      _round++;
      // Shows an interstitial when the incremented round count is a multiple of 3, so in rounds 3,
      // 6, 9 and so on.
      if (_round % 3 == 0){
          //show an interstitial ad every third round
          MainActivity mainActivity = (MainActivity)_gBoard.getContext();
          mainActivity.runOnUiThread(mainActivity::showInterstitalAd);
      }
      setState(State.BeginShuffle);
    }
    else{
      //stop the game
        _stop = true;
    }
  }

  /**
   * Fixed cycle BOTTOM, RIGHT, TOP, LEFT, with anything else mapped to BOTTOM.
   */
  protected Position getNextPosition(Position pos) {
    if (pos == Position.BOTTOM)
      return Position.RIGHT;
    else if (pos == Position.RIGHT)
      return Position.TOP;
    else if (pos == Position.TOP)
      return Position.LEFT;
    else
      return Position.BOTTOM;
  }

  /**
   * With isRoundEnd true, the cards left in hands go to _playedCardList before hands are emptied;
   * shuffling empties that list at the next deal anyway. Resetting _stop lets runGame dispatch
   * again.
   */
  public void clear(boolean isRoundEnd) {
    _trumpCaller = null;
    _trumpCard = null;
    _trumpVal = 0;
      _firstCardPlayed = null;
      _canRequestForTrump = false;
      _trumpRequester = null;
      _gBoard.setTrumpDetails(0, null);
    for (Player player : _players) {
      if (isRoundEnd) {
        ArrayList<Card> currCards = player.getCards();
        _playedCardList.addAll(currCards);
      }
      player.clear();
    }
    _gBoard.clear();
    _passCount = 0;
    _biddingPlayerIdx = 0;
    _isBiddingOver = false;
    _isBiddingOptional = false;
    _isOneBiddingRoundOver = false;
    _currentPlayerIdx = 0;
    _currPlayingList = null;
    _playingPlayers = null;
    _team1Total = 0;
    _team2Total = 0;
    _delayCount = 0;
    _stop = false;
  }

  protected boolean _isRoundEnded = false;
  protected Team.TeamName _wonTeam;
  protected String _teamWon = "";
  
    /**
     * The bidding team making its bid gains 3 above 24, 2 from 20 to 24 and 1 below 20, and
     * missing costs 4, 3 or 2; the other team always moves by the opposite amount. For example a
     * Team2 bid of 21 made with 22 points gives Team2 +2 and Team1 -2, so Team1's score falls and
     * Team2 is reported as winner.
     */
    protected String calculateScore(int team1Total, int team2Total) {
      Team.TeamName biddingWon;
      String wonTeam;
      biddingWon = _trumpCaller.getTeamName();

      int previousScore = _team1.point;
      //score calculation
      if (biddingWon == Team.TeamName.Team1 && team1Total >= _trumpVal) {
          if (_trumpVal > 24) {
            _team1.point += 3;
            _team2.point -= 3;
          } else if (_trumpVal >= 20) {
            _team1.point += 2;
            _team2.point -= 2;
          } else {
            _team1.point += 1;
            _team2.point -= 1;
          }
        } else if (biddingWon == Team.TeamName.Team2 && team2Total >= _trumpVal) {
          if (_trumpVal > 24) {
            _team2.point += 3;
            _team1.point -= 3;
          } else if (_trumpVal >= 20) {
            _team2.point += 2;
            _team1.point -= 2;
          } else {
            _team2.point += 1;
            _team1.point -= 1;
          }
        } else {
          if (biddingWon == Team.TeamName.Team1) {
            if (_trumpVal > 24) {
              _team1.point -= 4;
              _team2.point += 4;
            } else if (_trumpVal >= 20) {
              _team1.point -= 3;
              _team2.point += 3;
            } else {
              _team1.point -= 2;
              _team2.point += 2;
            }
          } else if (biddingWon == Team.TeamName.Team2) {
            if (_trumpVal > 24) {
              _team2.point -= 4;
              _team1.point += 4;
            } else if (_trumpVal >= 20) {
              _team2.point -= 3;
              _team1.point += 3;
            } else {
              _team2.point -= 2;
              _team1.point += 2;
            }
          }


        }
      // The winner is judged only by whether Team1's points rose, which every scoring branch
      // changes; the label has no seat names in the six-player manager.
      int currentScore = _team1.point;
      if (currentScore > previousScore){
        _wonTeam = Team.TeamName.Team1;
        wonTeam = (this instanceof GameManager6P) ? "Team1 " : "Team1 (A, B)";
      }
      else{
        _wonTeam = Team.TeamName.Team2;
          wonTeam = (this instanceof GameManager6P) ? "Team2 " : "Team2 (C, ME)";
      }

        return wonTeam;
    }

    /**
     * On the winning team that holds the bid, a bid of 20 or more clears both flags, and a smaller
     * bid clears only one: the partner's if the caller has none, otherwise the caller's. A winning
     * team that did not bid keeps its flags, and a losing team below 0 points gets both flags set.
     */
    protected void setJoker(Team team){
        Player player1 = team.firstPlayer();
        Player player2 = team.secondPlayer();
      if (team.teamName == _wonTeam){ //if the team is the winning team
        if (player1.getId() == _trumpCaller.getId()){ //if player1 is the trumpCaller
          if (_trumpVal >= 20){ //valid bid, reset jokers
            player1.isJoker = false;
            player2.isJoker = false;
          }
          else{
            if (player1.isJoker == false) //if the winner doesn't have joker
              player2.isJoker = false; //neither will the partner
            else
              player1.isJoker = false;
          }
        }
        else if(player2.getId() == _trumpCaller.getId()){ //if player2 is the trumpCaller.
          if (_trumpVal >= 20){
              player1.isJoker = false;
              player2.isJoker = false;
          }
          else {
            if (player2.isJoker == false)
              player1.isJoker = false;
            else
              player2.isJoker = false;
          }
        }
      }
      else{ //losing team.
        if (team.point < 0){ //if the point reduces below 0.
          player1.isJoker = true;
          player2.isJoker = true;
        }
      }
    }

    /**
     * Opens the trump, updates the board and records who asked; it returns true every time.
     */
    public boolean showTrump(String requestedByPlayerName) {
        _trumpCard.setTrumpOpen(true);
        _gBoard.setMessage("Trump Requested");
        _gBoard.setTrumpRequestedMessage("Trump requested by " + requestedByPlayerName);
        _gBoard.setTrumpForView();
        _trumpRequester = requestedByPlayerName;
        return true;
    }

  /**
   * Removes the card from the player's view and adds it to the played area at that player's seat.
   */
  protected void updateViewWhenCardSelected(Player player, Card card){
    _gBoard.getPlayer(player.getPosition()).removeCard(card, false);
    _gBoard.addPlayedCards(new CardView(card), player.getPosition());
  }


  protected GameAlgorithm _gAlgorithm;

  /**
   * Ends early once the bid is made, the other team has passed the bid value, or the points left
   * of the deck's 28 cannot close the gap; for a Team1 bid of 20 with 10 against 9, 9 points
   * remain but 10 are needed, so the round ends. Without a trump caller it gives false.
   */
  protected boolean canEndRound(int team1Total, int team2Total){
    boolean roundOver = false;

    if (_trumpCaller != null) {
      if (_trumpCaller.getTeamName() == Team.TeamName.Team1) {
        if (team1Total >= _trumpVal)  //if trump achieved
          return true;
        else if (team2Total > _trumpVal) //if other team can't make trump
          return true;
        else if ((28 - (team2Total + team1Total)) < (_trumpVal - team1Total)) //if can't make trump since max cards remaining can't reach trump
          return true;
      }
      if (_trumpCaller.getTeamName() == Team.TeamName.Team2) {
        if (team2Total >= _trumpVal)
          return true;
        else if (team1Total > _trumpVal)
          return true;
        else if ((28 - (team1Total + team2Total)) < (_trumpVal - team2Total))
          return true;
      }
    }

    return roundOver;
  }

  /**
   * Only trump-symbol cards compete once the trump is open; otherwise only cards of the led symbol
   * do, so an unopened trump card cannot win. The top-ranked card's index gives the winner, whose
   * seat starts the new order.
   */
  protected ArrayList<Player> getNextPlayingDirection(ArrayList<Card> playedCards, ArrayList<Player> players){
    ArrayList<Card> highestList = new ArrayList<>();
    //if atleast 1 trump
    for (int i = 0; i < playedCards.size(); i++){
      Card card = playedCards.get(i);
      if (_trumpCard != null && _trumpCard.isTrumpOpen() && _trumpCard.getCardSymbol() == card.getCardSymbol()){
        highestList.add(card);
      }
    }
    //if no trump
    if (highestList.size() == 0){
      Card.CardSymbol cardSymbol = playedCards.get(0).getCardSymbol();
      for (int i = 0; i < playedCards.size(); i++){
        Card card = playedCards.get(i);
        if (cardSymbol == card.getCardSymbol()){
          highestList.add(card);
        }
      }
    }
    highestList = getAllCardsOrderByHighest(highestList);

    int idx = indexOf(playedCards, highestList.get(0));
    return  getPlayersBasedOnDirection(getNextDirection(players.get(idx).getPosition()));
  }

  /**
   * Matches a card by Card.compare returning 0 and the same symbol; gives -1 when nothing matches,
   * but the winner search always passes a card taken from the same list.
   */
  protected int indexOf(ArrayList<Card> cards, Card test){
    for (int i = 0; i < cards.size(); i++){
      Card card = cards.get(i);
      if (Card.compare(card, test) == 0 && card.getCardSymbol() == test.getCardSymbol())
        return i;
    }
    return -1;
  }
}
