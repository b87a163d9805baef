/*
 * Drives whole four-player games through the real MainActivity under Robolectric, with Host
 * answering ME's dialogs, dragging cards and running the main looper while the game thread posts
 * to it. setUp starts a fresh app with the FAST settings and the four-player button, and tearDown
 * stops the game thread so that it cannot outlive its test. Tests read and set GameBoard and
 * GameManager fields directly. The sound test stops the first app and starts a second one, so
 * start sets activity, board and manager together.
 */
package com.symenia.game28;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.symenia.game28.GameManager.State;
import com.symenia.game28.Player.Position;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FourPlayerGameTest {
    /**
     * activity, board and manager always belong to the same launch, because start replaces all
     * three at once.
     */
    private MainActivity activity;
    private GameBoard board;
    private GameManager manager;

    @Before
    public void setUp() throws Exception {
        start(Host.FAST);
    }

    /**
     * Before calling this a second time, stop the earlier activity, as eachStepRequestsItsSound
     * does; otherwise two game threads run.
     */
    private void start(String settings) throws Exception {
        activity = Host.play(settings, R.id.radioButton4p);
        board = Host.board(activity);
        manager = board._gMgr;
    }

    @After
    public void tearDown() throws InterruptedException {
        Host.stop(activity);
    }

    @Test
    public void roundIsDealtBidPlayedScoredAndContinuedWithNextDistributor() throws InterruptedException {
        assertEquals(View.VISIBLE, board.getVisibility());
        Host.waitFor("the first bidding dialog", 5000, () -> Host.dialogWith("Confirm") != null);
        for (PlayerView view : board.getPlayers()) {
            assertEquals(4, view.player.getCards().size());
        }
        // The first bidding dialog offers ME no PASS, so confirming its preselected bid is what
        // makes ME the trump caller.
        assertNull(Host.find(Host.dialogWith("Confirm").getWindow().getDecorView(), "PASS"));
        Host.click(Host.dialogWith("Confirm"), "Confirm");
        Host.waitFor("ME's bid", 5000, () -> manager._trumpCaller != null);

        // Any bidding dialog that shows before the second bidding is answered with PASS, and false
        // keeps the wait going; the wait ends only on a dialog shown during SecondBidding.
        Host.waitFor("the second bidding dialog", 10000, () -> {
            Dialog bidding = Host.dialogWith("Confirm");
            if (bidding != null && manager._gameState != State.SecondBidding) {
                Host.find(bidding.getWindow().getDecorView(), "PASS").performClick();
                Host.click(bidding, "Confirm");
                return false;
            }
            return bidding != null;
        });
        // The second deal brings every hand from four cards to eight.
        for (PlayerView view : board.getPlayers()) {
            assertEquals(8, view.player.getCards().size());
        }
        Dialog bidding = Host.dialogWith("Confirm");
        Host.find(bidding.getWindow().getDecorView(), "PASS").performClick();
        Host.click(bidding, "Confirm");

        Dialog roundEnd = Host.untilRoundEnd(activity);
        // Whichever team won the round, the two teams' points add up to 6.
        assertEquals(6, manager._team1.point + manager._team2.point);
        assertEquals("(A,B) : " + manager._team1.point, board._sBView._balTeam1Text);
        assertEquals("(C,ME) : " + manager._team2.point, board._sBView._balTeam2Text);
        assertNotNull(Host.find(roundEnd.getWindow().getDecorView(), "Team2 (C, ME) : " + manager._team2.point));

        // The app goes to the background, which destroys the board's surface, and comes back.
        Thread background = new Thread(() -> board.surfaceDestroyed(board.getHolder()));
        // Destroying the surface on another thread must return within three seconds; a join that
        // times out leaves the thread alive and fails the next assertion.
        background.start();
        background.join(3000);
        assertFalse(background.isAlive());
        // The surface is created again before Continue, as when the app comes back to the
        // foreground, and the game then goes on into the second round.
        board.surfaceCreated(board.getHolder());
        Host.click(roundEnd, "Continue");
        Host.waitFor("the second round", 5000, () -> manager.getRound() == 2 && manager._gameState == State.FirstBidding);
        // In the second round the player list starts at RIGHT and ends at BOTTOM, which shows that
        // the seats have moved on to the next distributor.
        assertEquals(Position.RIGHT, manager._players.get(0).getPosition());
        assertEquals(Position.BOTTOM, manager._players.get(3).getPosition());

        // After Stop, calling runGame again on the test thread must not start a third round: the
        // state stays RoundEnd and the round count stays 2.
        Host.click(Host.untilRoundEnd(activity), "Stop");
        Host.waitFor("the game to stop", 5000, () -> manager._stop);
        manager.runGame();
        assertEquals(State.RoundEnd, manager._gameState);
        assertEquals(2, manager.getRound());
    }

    /**
     * Matches on name and symbol rather than on the Card object, and returns null when ME does not
     * hold the card, as when ME's trump card is still hidden.
     */
    private CardView inHand(PlayerView view, Card card) {
        for (CardView cv : view.cardViews) {
            if (cv.getCard().getCardName() == card.getCardName() && cv.getCard().getCardSymbol() == card.getCardSymbol()) {
                return cv;
            }
        }
        return null;
    }

    @Test
    public void refusedCardStaysInHandAndDropOutsideTableReordersHand() throws Exception {
        PlayerView me = null;
        CardView refused = null;
        List<CardView> allowed = null;
        // Plays tricks until ME's hand holds a card that canPlay refuses. When every card is
        // allowed, one card is played and the loop waits for ME's next turn.
        while (refused == null) {
            Host.untilMyTurn(activity, false);
            me = board.getPlayer(Position.BOTTOM);
            allowed = Host.allowed(board);
            for (CardView cv : me.cardViews) {
                // If several cards are refused, the last one found is kept.
                if (!allowed.contains(cv)) {
                    refused = cv;
                }
            }
            if (refused == null) {
                Host.actForMe(activity, false);
            }
        }
        PlayerView hand = me;
        int count = hand.cardViews.size();
        CardView last = hand.cardViews.get(count - 1);
        CardView first = hand.cardViews.get(0);
        // Dropping the last card onto the first card's place, away from the table, must reorder
        // the hand and not play the card.
        Host.drag(board, last, first.x, first.y);
        Host.waitFor("the hand to be reordered", 5000, () -> hand.cardViews.indexOf(last) < count - 1);
        assertEquals(count, hand.cardViews.size());
        // The moved card ends up in one of the first three slots, and the hand keeps its size.
        assertTrue(hand.cardViews.indexOf(last) <= 2);
        int tableCards = board._tableView._playedCards.size();

        android.graphics.PointF table = Host.tableCentre(board);
        // The refused card is dropped on the table first; the count and order checked below show
        // that it did not reach the table.
        Host.drag(board, refused, table.x, table.y);
        CardView played = allowed.get(0);
        Host.drag(board, played, table.x, table.y);
        // Only the allowed card leaves the hand, so the table gains exactly one card, at index
        // tableCards.
        Host.waitFor("the allowed card on the table", 5000, () -> !hand.cardViews.contains(played));
        assertTrue(hand.cardViews.contains(refused));
        assertEquals(tableCards + 1, board._tableView._playedCards.size());
        assertEquals(played.getCard(), board._tableView._playedCards.get(tableCards).cView.getCard());
    }

    @Test
    public void touchingTrumpCardOpensItForMe() {
        // Because ME bids in the first bidding, ME holds the trump and, on this turn, may ask for
        // it.
        Host.untilMyTurn(activity, true);
        PlayerView me = board.getPlayer(Position.BOTTOM);
        assertEquals(me.player, manager.getTrumpPlayer());
        assertTrue(manager.canRequestForTrump());
        Card trump = manager.getTrumpCard();
        // The trump card is kept apart from ME's hand and comes back into it only once it is
        // opened.
        assertNull(inHand(me, trump));

        Host.touchTrump(board);
        Host.waitFor("the trump to open", 5000, trump::isTrumpOpen);
        assertEquals("Trump requested by ME", board._sBView._trumpRequestTxt);
        assertNotNull(inHand(me, trump));
        assertTrue(me._trump.isTrumpOpen);
    }

    @Test
    public void eachStepRequestsItsSound() throws Exception {
        Host.stop(activity);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener records the shadow of every MediaPlayer the app creates from here on, so
        // the set below holds each sound that was requested.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        start(Host.FAST.replace("soundon:false", "soundon:true"));
        Host.untilMyTurn(activity, true);
        PlayerView me = board.getPlayer(Position.BOTTOM);
        Card trump = manager.getTrumpCard();
        // Every player is marked as joker before play goes on; R.raw.kunukku is among the sounds
        // that the final assertion expects.
        for (Player player : manager._players) {
            player.isJoker = true;
        }
        Host.touchTrump(board);
        // The wait also needs positive coordinates, so that the drag starts where the trump card
        // actually lies in the hand.
        Host.waitFor("the trump card laid out in hand", 5000, () -> inHand(me, trump) != null && inHand(me, trump).x > 0 && inHand(me, trump).y > 0);
        android.graphics.PointF table = Host.tableCentre(board);
        CardView trumpInHand = inHand(me, trump);
        Host.drag(board, trumpInHand, table.x, table.y);
        Host.waitFor("the trump card on the table", 5000, () -> !me.cardViews.contains(trumpInHand));
        Host.click(Host.untilRoundEnd(activity), "Stop");

        // Sounds are compared as a set of resource ids, so repeats and order do not matter, but a
        // missing or unexpected sound fails.
        Set<Integer> sounds = new HashSet<>();
        for (ShadowMediaPlayer player : players) {
            sounds.add(player.getSourceResId());
        }
        assertEquals(new HashSet<>(Arrays.asList(R.raw.shuffle, R.raw.deal, R.raw.play, R.raw.trump, R.raw.kunukku)), sounds);
    }

    @Test
    public void interstitialShowsOnThirdRoundWhileBoardWaits() {
        Host.click(Host.untilRoundEnd(activity), "Continue");
        Host.waitFor("the second round", 5000, () -> manager.getRound() == 2);
        // After the second round starts, the board thread is not paused, so no interstitial comes
        // before round three.
        assertFalse(board._thread.isThreadPaused());
        Host.click(Host.untilRoundEnd(activity), "Continue");
        Host.waitFor("the board to pause for the ad", 5000, () -> board._thread.isThreadPaused());
        assertEquals(3, manager.getRound());
        // Moving the main looper on by one second runs the work posted with a delay, after which
        // the board thread must be running again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(board._thread.isThreadPaused());
        Host.waitFor("the third round's bidding", 5000, () -> manager._gameState == State.FirstBidding);
    }
}
