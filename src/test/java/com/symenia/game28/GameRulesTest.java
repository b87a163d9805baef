/*
 * Checks the four-player rules on the GameBoard and GameManager that the app builds. setUp
 * launches the app and stops its game thread at once, so that only the test thread changes the
 * manager. The hand and trump helpers write a player's cards and the trump state straight into
 * Player and GameManager fields, and each test then calls one rule method and checks its answer or
 * the fields it changes. ME sits at BOTTOM in team2 (C, ME); LEFT belongs to team1 (A, B), as the
 * team names that calculateScore returns show.
 */
package com.symenia.game28;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.symenia.game28.Card.CardName;
import com.symenia.game28.Card.CardSymbol;
import com.symenia.game28.Player.Position;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The four-player rules, on the board and manager that the app builds. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
    private MainActivity activity;
    private GameBoard board;
    private GameManager manager;
    private Player me;
    private Player left;

    @Before
    public void setUp() throws Exception {
        activity = Host.launch();
        // The game thread is stopped before any field is set, so that its ticks cannot overwrite
        // the state the tests build.
        Host.stop(activity);
        board = Host.board(activity);
        manager = board._gMgr;
        me = manager.getPlayerByPosition(Position.BOTTOM);
        left = manager.getPlayerByPosition(Position.LEFT);
    }

    @After
    public void tearDown() throws InterruptedException {
        Host.stop(activity);
    }

    private static Card card(CardName name, CardSymbol symbol) {
        return new Card(name, symbol);
    }

    /**
     * Clears the hand first, so the player holds exactly these cards, in this order.
     */
    private void hand(Player player, Card... cards) {
        player.clear();
        for (Card c : cards) {
            player.addCard(c);
        }
    }

    /**
     * The trump card object is the one stored in _trumpCard, so opening it here or through
     * manager._trumpCard changes the same state.
     */
    private void trump(Player caller, Card card, int value, boolean open) {
        manager._trumpCaller = caller;
        manager._trumpCard = card;
        manager._trumpVal = value;
        card.setTrumpOpen(open);
    }

    @Test
    public void cardsRankByPointsThenAceTenKingQueenEightSeven() {
        // Points per card: Jack 3, Nine 2, Ace 1, Ten 1, King 0. Four of each rank makes 28 points
        // in the deck.
        assertEquals(Arrays.asList(3, 2, 1, 1, 0), Arrays.asList(Card.value(card(CardName.JACK, CardSymbol.SPADE)),
                Card.value(card(CardName.NINE, CardSymbol.SPADE)), Card.value(card(CardName.ACE, CardSymbol.SPADE)),
                Card.value(card(CardName.TEN, CardSymbol.SPADE)), Card.value(card(CardName.KING, CardSymbol.SPADE))));
        // Ranks from lowest to highest.
        CardName[] order = {CardName.SEVEN, CardName.EIGHT, CardName.QUEEN, CardName.KING, CardName.TEN, CardName.ACE, CardName.NINE, CardName.JACK};
        for (int i = 0; i + 1 < order.length; i++) {
            // compare ignores the suit: a lower rank gives -1 even against a different suit, and
            // the same rank in two suits gives 0.
            assertEquals(-1, Card.compare(card(order[i], CardSymbol.HEART), card(order[i + 1], CardSymbol.CLUBS)));
            assertEquals(1, Card.compare(card(order[i + 1], CardSymbol.HEART), card(order[i], CardSymbol.HEART)));
        }
        assertEquals(0, Card.compare(card(CardName.KING, CardSymbol.HEART), card(CardName.KING, CardSymbol.SPADE)));
    }

    @Test
    public void trumpCallerMayNotLeadOrDiscardTrumpWhileItIsClosed() {
        Card trumpCard = card(CardName.NINE, CardSymbol.HEART);
        trump(me, trumpCard, 20, false);
        Card heart = card(CardName.KING, CardSymbol.HEART);
        Card spade = card(CardName.SEVEN, CardSymbol.SPADE);
        Card heartJack = card(CardName.JACK, CardSymbol.HEART);
        hand(me, heart, spade, heartJack, trumpCard);
        assertFalse(board.canPlay(me, heart));
        assertTrue(board.canPlay(me, spade));

        // With a spade led and a spade in hand, ME must still not play the heart.
        manager._firstCardPlayed = card(CardName.ACE, CardSymbol.SPADE);
        assertFalse(board.canPlay(me, heart));
        // Without a spade, ME may play the heart King, but not the heart Jack while another card
        // could be played instead.
        hand(me, heart, heartJack, trumpCard, card(CardName.SEVEN, CardSymbol.DIAMOND));
        assertTrue(board.canPlay(me, heart));
        assertFalse(board.canPlay(me, heartJack));
        manager._firstCardPlayed = card(CardName.ACE, CardSymbol.HEART);
        assertTrue(board.canPlay(me, heart));
    }

    @Test
    public void followerMustFollowSuitAndKeepsJacksUnlessDiscardingIsOn() {
        // LEFT holds the trump, so ME is checked only as a follower. With the spade Ace led, ME's
        // spade must be played rather than the club.
        trump(left, card(CardName.NINE, CardSymbol.HEART), 20, false);
        manager._firstCardPlayed = card(CardName.ACE, CardSymbol.SPADE);
        Card spade = card(CardName.SEVEN, CardSymbol.SPADE);
        Card club = card(CardName.KING, CardSymbol.CLUBS);
        Card clubJack = card(CardName.JACK, CardSymbol.CLUBS);
        hand(me, spade, club, clubJack);
        assertTrue(board.canPlay(me, spade));
        assertFalse(board.canPlay(me, club));

        // With no spade in hand, any club may be played except the Jack, until
        // setDiscardJack(true) allows it.
        hand(me, club, clubJack);
        assertTrue(board.canPlay(me, club));
        assertFalse(board.canPlay(me, clubJack));
        board.setDiscardJack(true);
        assertTrue(board.canPlay(me, clubJack));
        // A hand of nothing but Jacks may play one even with discarding off.
        hand(me, clubJack, card(CardName.JACK, CardSymbol.DIAMOND));
        board.setDiscardJack(false);
        assertTrue(board.canPlay(me, clubJack));
    }

    @Test
    public void bidValuesStartAboveTheBidOrAtTheFloor() {
        // The arguments are the current bid, the floor and the maximum: a bid of 25 gives 26, 27
        // and 28; a bid of 16 under a floor of 20 starts at 20; a bid of 28 leaves nothing to
        // offer.
        assertArrayEquals(new String[]{"26", "27", "28"}, manager.getNextTrumpValues(25, 14, 28));
        assertEquals("20", manager.getNextTrumpValues(16, 20, 28)[0]);
        assertEquals(0, manager.getNextTrumpValues(28, 14, 28).length);
    }

    @Test
    public void passesCountAfterFirstLapAndBidOf28EndsBidding() {
        // A pass before one bidding lap is over is not counted. Once _isOneBiddingRoundOver is
        // set, the same call adds one pass but does not end the bidding.
        manager._isManualBiddingTriggered = true;
        manager.biddingOptimized(14, false, false);
        assertEquals(0, manager._passCount);
        manager._isManualBiddingTriggered = true;
        manager._biddingPlayerIdx = 0;
        manager._isOneBiddingRoundOver = true;
        manager.biddingOptimized(14, false, false);
        assertEquals(1, manager._passCount);
        assertFalse(manager._isBiddingOver);

        // A standing bid of 28 ends the bidding even when no pass has been counted.
        trump(left, card(CardName.JACK, CardSymbol.SPADE), 28, false);
        manager._passCount = 0;
        manager.biddingOptimized(14, false, false);
        assertTrue(manager._isBiddingOver);
    }

    @Test
    public void roundEndsOnceTheBidIsMadeOrCanNoLongerBe() {
        // The arguments are team1's points, then team2's. With LEFT (team1) bidding 20: in (8, 9),
        // 17 points are gone and 11 are left, and 8 + 11 = 19 cannot reach 20; in (10, 2), team1
        // can still make its bid and team2 can still stop it.
        trump(left, card(CardName.JACK, CardSymbol.SPADE), 20, false);
        assertTrue(manager.canEndRound(20, 0));
        assertTrue(manager.canEndRound(0, 21));
        assertTrue(manager.canEndRound(8, 9));
        assertFalse(manager.canEndRound(10, 2));
        // With ME bidding 16, team2 holding 16 ends the round at once.
        trump(me, card(CardName.JACK, CardSymbol.SPADE), 16, false);
        assertTrue(manager.canEndRound(0, 16));
        assertFalse(manager.canEndRound(5, 3));
    }

    @Test
    public void scoreMovesPointsByBidAndLosersBelowZeroBecomeJoker() {
        trump(me, card(CardName.JACK, CardSymbol.SPADE), 21, false);
        // ME's bid of 21 fails with 18 points, so team1 wins and the points stand at 6 for team1
        // and 0 for team2.
        assertEquals("Team1 (A, B)", manager.calculateScore(10, 18));
        assertEquals(6, manager._team1.point);
        assertEquals(0, manager._team2.point);

        // LEFT's failed bid of 25 moves 4 points from team1 to team2, taking them to 2 and 4.
        trump(left, card(CardName.JACK, CardSymbol.SPADE), 25, false);
        assertEquals("Team2 (C, ME)", manager.calculateScore(20, 8));
        assertEquals(2, manager._team1.point);
        assertEquals(4, manager._team2.point);

        manager._team1.point = 0;
        manager._team2.point = 6;
        // At 0 and 6, LEFT's failed bid of 16 takes 2 points, leaving team1 at -2, and setJoker
        // then marks both LEFT and RIGHT as jokers.
        trump(left, card(CardName.JACK, CardSymbol.SPADE), 16, false);
        manager.calculateScore(10, 18);
        assertEquals(-2, manager._team1.point);
        manager.setJoker(manager._team1);
        assertTrue(left.isJoker && manager.getPlayerByPosition(Position.RIGHT).isJoker);

        // Once LEFT makes a bid of 20, setJoker leaves team1 no longer joker.
        trump(left, card(CardName.JACK, CardSymbol.SPADE), 20, false);
        manager.calculateScore(22, 6);
        manager.setJoker(manager._team1);
        assertFalse(manager._team1.IsJoker());
    }

    @SuppressWarnings("unchecked")
    private static List<NumberView> numbers(BidNumberView view) throws ReflectiveOperationException {
        Field field = BidNumberView.class.getDeclaredField("_numViews");
        field.setAccessible(true);
        return (List<NumberView>) field.get(view);
    }

    @Test
    public void bidNumbersWrapWithinTheirViewAndClearingTurnsTheChosenOneGreen() throws ReflectiveOperationException {
        LinearLayout dialog = new LinearLayout(activity);
        // The 150-pixel left padding puts the 200-pixel-wide view at x 150. Every number's centre
        // must then lie within the view's own width, so the numbers from 16 to 28 have to wrap.
        dialog.setPadding(150, 0, 0, 0);
        BidNumberView view = new BidNumberView(activity, board);
        view.setViews(manager.getNextTrumpValues(0, 16, 28));
        view.setVal();
        dialog.addView(view, new LinearLayout.LayoutParams(200, 100));
        dialog.measure(View.MeasureSpec.makeMeasureSpec(350, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        dialog.layout(0, 0, 350, 800);
        assertEquals(150, view.getLeft());
        for (NumberView number : numbers(view)) {
            assertTrue(number.left + number.width / 2 <= view.getWidth());
        }

        NumberView chosen = numbers(view).get(0);
        // The first number starts with another image and shows the scaled green circle only after
        // clear.
        Bitmap green = board.getScaledImage(R.drawable.circle_green, false, false);
        assertFalse(green.sameAs(chosen.imageContainer.getImage()));
        view.clear();
        assertTrue(green.sameAs(chosen.imageContainer.getImage()));
    }

    @Test
    public void trickGoesToHighestOpenTrumpElseHighestOfLedSuit() {
        ArrayList<Player> order = manager.getPlayersBasedOnDirection(manager.getNextDirection(Position.BOTTOM));
        // The trump is hearts. While it is closed, the Seven of hearts counts for nothing and the
        // off-suit club Jack cannot win, so the spade Ace beats the led Ten and its player, LEFT,
        // comes first.
        ArrayList<Card> trick = new ArrayList<>(Arrays.asList(card(CardName.TEN, CardSymbol.SPADE),
                card(CardName.JACK, CardSymbol.CLUBS), card(CardName.SEVEN, CardSymbol.HEART), card(CardName.ACE, CardSymbol.SPADE)));
        trump(left, card(CardName.NINE, CardSymbol.HEART), 20, false);
        assertEquals(Position.LEFT, manager.getNextPlayingDirection(trick, order).get(0).getPosition());
        // Once the trump is open, the Seven of hearts wins as the only trump. The next order
        // starts with its player, TOP, and keeps the seats in turn after it.
        manager._trumpCard.setTrumpOpen(true);
        ArrayList<Player> next = manager.getNextPlayingDirection(trick, order);
        assertEquals(Arrays.asList(Position.TOP, Position.LEFT, Position.BOTTOM, Position.RIGHT),
                Arrays.asList(next.get(0).getPosition(), next.get(1).getPosition(), next.get(2).getPosition(), next.get(3).getPosition()));
    }
}
