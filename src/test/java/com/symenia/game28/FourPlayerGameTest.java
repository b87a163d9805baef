package com.symenia.game28;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.symenia.game28.GameManager.State;
import com.symenia.game28.Player.Position;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FourPlayerGameTest {
    private MainActivity activity;
    private GameBoard board;
    private GameManager manager;

    @Before
    public void setUp() throws Exception {
        Host.userSettings(Host.FAST);
        activity = Host.launch();
        activity.findViewById(R.id.playbutton).performClick();
        board = Host.board(activity);
        manager = board._gMgr;
    }

    @After
    public void tearDown() throws InterruptedException {
        Host.stop(activity);
    }

    /** Plays ME's part, bidding in the first bidding when bid is set, until the round ends. */
    private Dialog playRound(boolean bid) {
        Dialog[] roundEnd = new Dialog[1];
        Host.waitFor("the round end", 30000, () -> {
            try {
                Host.actForMe(activity, bid && manager._gameState == State.FirstBidding);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            roundEnd[0] = Host.dialogWith("Round Ended");
            return roundEnd[0] != null;
        });
        return roundEnd[0];
    }

    @Test
    public void roundIsDealtBidPlayedScoredAndContinuedWithNextDistributor() {
        assertEquals(View.VISIBLE, board.getVisibility());
        Host.waitFor("the first bidding dialog", 5000, () -> Host.dialogWith("Confirm") != null);
        for (PlayerView view : board.getPlayers()) {
            assertEquals(4, view.player.getCards().size());
        }
        assertTrue(Host.find(Host.dialogWith("Confirm").getWindow().getDecorView(), "PASS") == null);
        Host.click(Host.dialogWith("Confirm"), "Confirm");
        Host.waitFor("ME's bid", 5000, () -> manager._trumpCaller != null);

        Host.waitFor("the second bidding dialog", 10000, () -> {
            Dialog bidding = Host.dialogWith("Confirm");
            if (bidding != null && manager._gameState != State.SecondBidding) {
                Host.find(bidding.getWindow().getDecorView(), "PASS").performClick();
                Host.click(bidding, "Confirm");
                return false;
            }
            return bidding != null;
        });
        for (PlayerView view : board.getPlayers()) {
            assertEquals(8, view.player.getCards().size());
        }
        Dialog bidding = Host.dialogWith("Confirm");
        Host.find(bidding.getWindow().getDecorView(), "PASS").performClick();
        Host.click(bidding, "Confirm");

        Dialog roundEnd = playRound(false);
        assertEquals(6, manager._team1.point + manager._team2.point);
        assertEquals("(A,B) : " + manager._team1.point, board._sBView._balTeam1Text);
        assertEquals("(C,ME) : " + manager._team2.point, board._sBView._balTeam2Text);
        assertNotNull(Host.find(roundEnd.getWindow().getDecorView(), "Team2 (C, ME) : " + manager._team2.point));

        Host.click(roundEnd, "Continue");
        Host.waitFor("the second round", 5000, () -> manager.getRound() == 2 && manager._gameState == State.FirstBidding);
        assertEquals(Position.RIGHT, manager._players.get(0).getPosition());
        assertEquals(Position.BOTTOM, manager._players.get(3).getPosition());

        Host.click(playRound(false), "Stop");
        Host.waitFor("the game to stop", 5000, () -> manager._stop);
        manager.runGame();
        assertEquals(State.RoundEnd, manager._gameState);
        assertEquals(2, manager.getRound());
    }
}
