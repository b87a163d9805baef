/*
 * Checks the six-player manager's rules without running a game: bidding order and minimum bids,
 * the end of bidding, the follower's card choice, the deal and the seat cycle. setUp builds a
 * GameBoard6P on a MainActivity that is created but not started, and calls initializeGame. It then
 * takes the manager and its six players in list order. Tests set manager and player fields
 * directly, call one method and compare the result. next reaches the private getNextBiddingDetails
 * by reflection.
 */
package com.symenia.game28;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.symenia.game28.Card.CardName;
import com.symenia.game28.Card.CardSymbol;
import com.symenia.game28.Player.Position;
import com.symenia.game28.sixplayer.GameBoard6P;
import com.symenia.game28.sixplayer.GameManager6P;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The six-player rules, on a board and manager built as MainActivity builds them. */
@RunWith(RobolectricTestRunner.class)
public class SixPlayerRulesTest {
    private GameManager6P manager;
    /** The same manager, typed as its base class so that its protected overrides can be called here. */
    private GameManager base;
    private final Player[] players = new Player[6];

    @Before
    public void setUp() {
        GameBoard6P board = new GameBoard6P(Robolectric.buildActivity(MainActivity.class).get());
        board.initializeGame();
        manager = (GameManager6P) board._gMgr;
        base = manager;
        for (int i = 0; i < 6; i++) {
            players[i] = manager._players.get(i);
        }
    }

    /**
     * Calls getNextBiddingDetails(step, false) on the manager; the tests read its result as null
     * or as the next bidder followed by that bidder's lowest allowed bid.
     */
    private Object[] next(int step) throws ReflectiveOperationException {
        Method method = GameManager6P.class.getDeclaredMethod("getNextBiddingDetails", int.class, boolean.class);
        method.setAccessible(true);
        return (Object[]) method.invoke(manager, step, false);
    }

    @Test
    public void biddingTurnsSkipPassedPlayersAndPartnersJumpTo21() throws ReflectiveOperationException {
        // With no bid made yet, player 0 opens and the lowest bid is 16.
        assertEquals(Arrays.asList(players[0], 16), Arrays.asList(next(0)));
        manager._trumpCaller = players[0];
        manager._trumpVal = 17;
        // After player 0 has called at 17, player 1's lowest bid is 18.
        assertEquals(Arrays.asList(players[1], 18), Arrays.asList(next(1)));
        players[1].biddingVal = 18;
        // With the bid at 17 and player 1 at 18, player 2's lowest bid is 21. Once the bid is
        // raised to 22, it is 23, one above.
        assertEquals(Arrays.asList(players[2], 21), Arrays.asList(next(2)));
        manager._trumpVal = 22;
        assertEquals(Arrays.asList(players[2], 23), Arrays.asList(next(2)));

        // From here only the picked player is checked. A biddingVal of 0 and a counted
        // biddingAttemptCount each change who is picked for a step. Step 6 returns null.
        players[1].biddingVal = 0;
        assertEquals(players[3], next(2)[0]);
        players[3].biddingVal = 0;
        assertEquals(players[5], next(3)[0]);
        players[3].biddingVal = 19;
        assertEquals(players[2], next(3)[0]);
        assertEquals(players[4], next(4)[0]);
        assertEquals(players[5], next(5)[0]);
        // Once player 5 has one attempt counted, steps 4 and 5 pick players 2 and 4.
        players[5].biddingAttemptCount = 1;
        assertEquals(players[2], next(4)[0]);
        assertEquals(players[4], next(5)[0]);
        assertNull(next(6));
    }

    @Test
    public void biddingEndsWhenEveryoneHasBidOrAt28() {
        // Sets up a caller, a jack of spades as trump and a bid of 18, and marks the first five
        // players as having bid once.
        manager._trumpCaller = players[0];
        manager._trumpCard = new Card(CardName.JACK, CardSymbol.SPADE);
        manager._trumpVal = 18;
        manager.setBidDelay(0);
        for (int i = 0; i < 5; i++) {
            players[i].biddingAttemptCount = 1;
        }
        // The last player still to bid, an auto player, is picked; it bids before bidding ends.
        assertTrue(players[5].isAuto());
        // biddingOptimized is called by hand with no delay. The first two calls let player 5 bid
        // once without ending bidding. The third ends it, since all six have now bid.
        manager._biddingPlayerIdx = 5;
        manager._biddingDelayJustCompleted = true;
        base.biddingOptimized(14, false, false);
        base.biddingOptimized(14, false, false);
        assertFalse(manager._isBiddingOver);
        assertEquals(1, players[5].biddingAttemptCount);
        base.biddingOptimized(14, false, false);
        assertTrue(manager._isBiddingOver);

        manager._isBiddingOver = false;
        players[5].biddingAttemptCount = 0;
        // A bid of 28 ends bidding on the next call, even though player 5's attempt count is back
        // at 0.
        manager._trumpVal = 28;
        base.biddingOptimized(14, false, false);
        assertTrue(manager._isBiddingOver);
    }

    private static ArrayList<Card> cards(Card... cards) {
        return new ArrayList<>(Arrays.asList(cards));
    }

    @Test
    public void followerSeesOpponentsCardsAndKeepsTrumpWhenPartnerTrumped() {
        // The ace of hearts is expected as the opponents' highest card both in a four-card trick
        // and in a five-card trick where it is played last.
        GameAlgorithm algorithm = manager._gAlgorithm;
        manager._trumpCard = new Card(CardName.JACK, CardSymbol.SPADE);
        Card ace = new Card(CardName.ACE, CardSymbol.HEART);
        ArrayList<Card> four = cards(new Card(CardName.JACK, CardSymbol.HEART), ace,
                new Card(CardName.NINE, CardSymbol.HEART), new Card(CardName.TEN, CardSymbol.HEART));
        assertEquals(ace, algorithm.getOpponentHighestPlayedCard(four));
        ArrayList<Card> five = cards(new Card(CardName.SEVEN, CardSymbol.HEART), new Card(CardName.JACK, CardSymbol.HEART),
                new Card(CardName.EIGHT, CardSymbol.HEART), new Card(CardName.NINE, CardSymbol.HEART), ace);
        assertEquals(ace, algorithm.getOpponentHighestPlayedCard(five));

        // With the trump open and a spade (the trump suit) played third in a hearts trick, player
        // 0 holds one spade and two diamonds. Player 0 is expected to play a diamond and keep the
        // spade.
        manager._trumpCard.setTrumpOpen(true);
        players[0].setCards(cards(new Card(CardName.SEVEN, CardSymbol.SPADE), new Card(CardName.KING, CardSymbol.DIAMOND), new Card(CardName.QUEEN, CardSymbol.DIAMOND)));
        ArrayList<Card> partnerTrumped = cards(new Card(CardName.SEVEN, CardSymbol.HEART), ace,
                new Card(CardName.NINE, CardSymbol.SPADE), new Card(CardName.TEN, CardSymbol.HEART));
        Card played = algorithm.playerPlayingOnTurnAndTrumpOpen(players[0], partnerTrumped, players[1], manager._trumpCard, partnerTrumped);
        assertEquals(CardSymbol.DIAMOND, played.getCardSymbol());
    }

    @Test
    public void dealGivesSixDistinctCardsToEachOfSix() {
        // createCards, shuffle and setCards prepare the deck that distribute(0, 15) deals. The
        // HashSet count of 36 relies on Card's equals and hashCode to show no card is dealt twice.
        manager.setCards(manager.shuffle(manager.createCards()));
        base.distribute(0, 15);
        Set<Card> all = new HashSet<>();
        for (Player player : players) {
            assertEquals(6, player.getCards().size());
            all.addAll(player.getCards());
        }
        assertEquals(36, all.size());
    }

    @Test
    public void turnsGoRoundSixSeatsAndTeamsAlternate() {
        // Seats in turn order; the seat after LEFT wraps back to BOTTOM through (i + 1) % 6.
        Position[] cycle = {Position.BOTTOM, Position.RIGHT, Position.TOPRIGHT, Position.TOP, Position.TOPLEFT, Position.LEFT};
        for (int i = 0; i < 6; i++) {
            assertEquals(cycle[(i + 1) % 6], base.getNextPosition(cycle[i]));
            // getNextDirection lists all six seats starting from the given one; for TOP (i = 3) it
            // gives TOP, TOPLEFT, LEFT, BOTTOM, RIGHT, TOPRIGHT.
            Position[] direction = manager.getNextDirection(cycle[i]);
            for (int j = 0; j < 6; j++) {
                assertEquals(cycle[(i + j) % 6], direction[j]);
            }
            // Teams alternate round the table: BOTTOM, TOPRIGHT and TOPLEFT are Team1, and RIGHT,
            // TOP and LEFT are Team2.
            Team.TeamName team = manager.getPlayerByPosition(cycle[i]).getTeamName();
            assertEquals(i % 2 == 0 ? Team.TeamName.Team1 : Team.TeamName.Team2, team);
        }
    }
}
