/*
 * Plays a six-player game through MainActivity and checks the deal, the bidding dialog, round
 * scoring and the touch area of the turned left seat. setUp starts play with the six-player radio
 * button and keeps the board and its manager. Each test then drives turns with Host helpers and
 * reads manager and board fields directly. tearDown stops the activity after every test.
 */
package com.symenia.game28;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.symenia.game28.GameManager.State;
import com.symenia.game28.Player.Position;
import com.symenia.game28.sixplayer.GameBoard6P;
import com.symenia.game28.sixplayer.GameManager6P;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SixPlayerGameTest {
    private MainActivity activity;
    private GameBoard board;
    private GameManager manager;

    @Before
    public void setUp() throws Exception {
        activity = Host.play(Host.FAST, R.id.radioButton6p);
        board = Host.board(activity);
        manager = board._gMgr;
    }

    @After
    public void tearDown() throws InterruptedException {
        Host.stop(activity);
    }

    @Test
    public void roundIsDealtSixEachBidPlayedInSixTricksAndContinued() {
        assertTrue(board instanceof GameBoard6P);
        assertTrue(manager instanceof GameManager6P);
        // The deal is known to be done once ME's bidding dialog, found by its Confirm button, is
        // showing.
        Host.waitFor("ME's bidding dialog", 5000, () -> Host.dialogWith("Confirm") != null);
        Set<String> dealt = new HashSet<>();
        for (PlayerView view : board.getPlayers()) {
            assertEquals(6, view.player.getCards().size());
            for (Card card : view.player.getCards()) {
                dealt.add(card.getCardName() + "/" + card.getCardSymbol());
            }
        }
        // Six hands of six with no name/symbol pair repeated give 36 distinct entries; a dealt
        // duplicate would make the set smaller.
        assertEquals(36, dealt.size());
        Dialog bidding = Host.dialogWith("Confirm");
        CardView shown = Host.findOf(bidding.getWindow().getDecorView(), CardBidView.class).getSelectedTrump();
        Card card = shown.getCard();
        int faceWidth = board.getScaledImage(GameBoard6P.getCardIdFromResource(card.getCardName(), card.getCardSymbol()), false, false).getWidth();
        // The trump in the bid view is drawn at 60% of the board's face width, rounded; for
        // example, a 100-pixel face gives 60 and a 73-pixel face gives 44.
        assertEquals(Math.round(faceWidth * 0.6f), shown.cardImage.getWidth());
        Host.click(bidding, "Confirm");

        Dialog roundEnd = Host.untilRoundEnd(activity);
        int played = manager._playedCardList.size();
        // Each trick takes one card from each of the six players, so the played count is a
        // positive multiple of 6 and at most 36.
        assertTrue(played > 0 && played <= 36 && played % 6 == 0);
        // After the first round the two teams' points are expected to total 6, and the score
        // board's two texts must show each team's current points.
        assertEquals(6, manager._team1.point + manager._team2.point);
        assertEquals("Team1 : " + manager._team1.point, board._sBView._balTeam1Text);
        assertEquals("Team2 : " + manager._team2.point, board._sBView._balTeam2Text);

        Host.click(roundEnd, "Continue");
        Host.waitFor("the second round", 5000, () -> manager.getRound() == 2 && manager._gameState == State.FirstBidding);
        // In round two the player at list index 0 sits RIGHT and the one at index 5 sits BOTTOM.
        assertEquals(Position.RIGHT, manager._players.get(0).getPosition());
        assertEquals(Position.BOTTOM, manager._players.get(5).getPosition());
    }

    /** Where a point of the left seat's frame, turned by -90 degrees, lies on the board. */
    private PointF onLeftSeat(PlayerView left, float x, float y) {
        // The left seat's frame x runs up the board and its y runs right, so frame point (10, 5)
        // lands at (orgin.x + 5, orgin.y - 10).
        return new PointF(left.orgin.x + y, left.orgin.y - x);
    }

    @Test
    public void touchOnTheTurnedLeftSeatHoldingTheTrumpAsksForIt() {
        Host.untilMyTurn(activity, false);
        // The game thread is paused so that its turns cannot change the trump or the left seat
        // while the test sets them up.
        board._thread.pause();
        PlayerView left = board.getPlayer(Position.LEFT);
        assertEquals(-90f, left.orginRotationAngle, 0f);
        Card trump = manager.getTrumpCard();
        // The trump starts closed and requests are allowed, so only the second touch below may
        // open it.
        trump.setTrumpOpen(false);
        manager._canRequestForTrump = true;
        left.setTrump(new CardView(trump));
        RectF seat = ((GameBoard6P) board).getRectByPoistion(Position.LEFT);

        // A point three quarters across the seat lies outside the trump's area and must leave it
        // closed. A quarter across, in the next touch, lies on it and opens it.
        PointF beside = onLeftSeat(left, seat.width() * 0.75f, seat.height() / 4);
        left.onTouch(beside.x, beside.y, MotionEvent.ACTION_UP);
        assertFalse(trump.isTrumpOpen());
        PointF on = onLeftSeat(left, seat.width() / 4, seat.height() / 4);
        left.onTouch(on.x, on.y, MotionEvent.ACTION_UP);
        assertTrue(trump.isTrumpOpen());
    }

    @Test
    public void cardDroppedRightOfTableIsNotPlayed() throws Exception {
        PlayerView me = null;
        List<CardView> allowed = new ArrayList<>();
        // Plays ME's turns until a turn offers at least two allowed cards, one for each of the two
        // drags below.
        while (allowed.size() < 2) {
            Host.untilMyTurn(activity, false);
            me = board.getPlayer(Position.BOTTOM);
            allowed = Host.allowed(board);
            if (allowed.size() < 2) {
                Host.actForMe(activity, false);
            }
        }
        // Copied to an effectively final local so that the waitFor lambda can read it.
        PlayerView hand = me;
        CardView outside = allowed.get(0);
        CardView inside = allowed.get(1);
        PointF table = Host.tableCentre(board);
        // The drop point is 20 pixels past the table's right edge (the centre plus half its
        // width), so this card must stay in the hand.
        Host.drag(board, outside, table.x + board._tableView._rect.width() / 2 + 20, table.y);
        Host.drag(board, inside, table.x, table.y);
        Host.waitFor("the card on the table", 5000, () -> !hand.cardViews.contains(inside));
        assertTrue(hand.cardViews.contains(outside));
        // The last card on the table must be the one dropped at the table's centre.
        assertEquals(inside.getCard(), board._tableView._playedCards.get(board._tableView._playedCards.size() - 1).cView.getCard());
    }
}
