/*
 * Checks MainActivity's start screen and what its buttons, menus, settings screen and dialogs do.
 * Every test starts from a launched activity. tearDown stops whatever activity the field holds, so
 * tests that relaunch or start play store the new activity in the field first. The helpers tell
 * which views are on screen, send a back press, and read the saved settings file. They also open
 * and check the settings screen, unwrap the mail intent started through a chooser, and pick an
 * item from the more button's long-press menu.
 */
package com.symenia.game28;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Host.launch();
    }

    @After
    public void tearDown() throws InterruptedException {
        Host.stop(activity);
    }

    @Test
    public void launchShowsStartScreenWithContinueHiddenAndBanner() {
        // All five start controls are visible and the four-player option is chosen. Continue stays
        // invisible until a game has been paused.
        for (int id : new int[]{R.id.playbutton, R.id.helpbutton, R.id.morebutton, R.id.settingsbutton, R.id.radioGroup}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertTrue(((RadioButton) activity.findViewById(R.id.radioButton4p)).isChecked());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.continuebutton).getVisibility());
        // The container's second child is the banner, and its bottom edge meets the container's
        // bottom.
        View banner = activity.getContainer().getChildAt(1);
        assertTrue(banner instanceof AdView);
        assertEquals(activity.getContainer().getHeight(), banner.getBottom());
    }

    /**
     * isShown is true only when the view and every ancestor are visible, so it tells which screen
     * is up, where getVisibility alone would not.
     */
    private boolean shown(int id) {
        return activity.findViewById(id).isShown();
    }

    /**
     * A down event followed by an up event makes one full back press.
     */
    private void backKey() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void swipeDownPausesToStartScreenAndContinueResumesSameGame() throws Exception {
        // The launched activity is stopped and replaced by one already in play, so tearDown stops
        // the new one.
        Host.stop(activity);
        activity = Host.play(Host.FAST, R.id.radioButton4p);
        GameBoard board = Host.board(activity);
        Host.untilMyTurn(activity, false);
        PlayerView me = board.getPlayer(Player.Position.BOTTOM);
        int hand = me.cardViews.size();

        // A drag at x 240 from y 150 down to y 260 is the downward swipe that pauses the game.
        Host.touch(board, MotionEvent.ACTION_DOWN, 240, 150);
        Host.touch(board, MotionEvent.ACTION_UP, 240, 260);
        Host.waitFor("the start screen", 5000, () -> shown(R.id.playbutton));
        assertTrue(shown(R.id.continuebutton));
        assertEquals(View.INVISIBLE, board.getVisibility());
        // While the start screen shows, the board is invisible and its game thread is paused.
        assertTrue(board._thread.isThreadPaused());

        // Continue goes back to the same board: ME's seat view and hand size are unchanged, and
        // play goes on from there.
        activity.findViewById(R.id.continuebutton).performClick();
        assertFalse(shown(R.id.playbutton));
        assertFalse(shown(R.id.continuebutton));
        assertEquals(View.VISIBLE, board.getVisibility());
        assertEquals(me, board.getPlayer(Player.Position.BOTTOM));
        assertEquals(hand, me.cardViews.size());
        // actForMe is polled until it plays a card for ME, after which the hand holds one card
        // fewer.
        Host.waitFor("ME's card played", 5000, () -> Host.actForMe(activity, false));
        assertEquals(hand - 1, me.cardViews.size());
    }

    @Test
    public void helpShowsLinkedRulesAndBackOrBackKeyReturns() {
        activity.findViewById(R.id.helpbutton).performClick();
        assertTrue(shown(R.id.textViewHelp));
        assertFalse(shown(R.id.playbutton));
        TextView help = activity.findViewById(R.id.textViewHelp);
        // The help text carries its rules link as a URLSpan; the first span must point at the
        // rules page.
        URLSpan[] links = ((Spanned) help.getText()).getSpans(0, help.getText().length(), URLSpan.class);
        assertEquals("http://en.wikipedia.org/wiki/Twenty-eight_(card_game)", links[0].getURL());

        // Both the help screen's back button and the back key go back to the start screen. A back
        // key on the start screen itself finishes the activity.
        activity.findViewById(R.id.backButtonFromHelp).performClick();
        assertTrue(shown(R.id.playbutton));
        assertFalse(shown(R.id.textViewHelp));
        activity.findViewById(R.id.helpbutton).performClick();
        backKey();
        assertTrue(shown(R.id.playbutton));
        assertFalse(shown(R.id.textViewHelp));
        assertFalse(activity.isFinishing());
        backKey();
        assertTrue(activity.isFinishing());
    }

    /**
     * Returns the saved settings file as text, or null while no settings have ever been saved.
     */
    private String userFile() throws IOException {
        File file = activity.getFileStreamPath("Game28ByUser");
        return file.exists() ? new String(Files.readAllBytes(file.toPath())) : null;
    }

    /**
     * Opens settings, then checks the two boxes and the three delay fields, whose text is compared
     * as typed, such as 0.5.
     */
    private void expectSettings(boolean disposeJack, boolean sound, String bid, String play, String roundEnd) {
        activity.findViewById(R.id.settingsbutton).performClick();
        assertTrue(shown(R.id.saveBtn));
        assertEquals(disposeJack, ((CheckBox) activity.findViewById(R.id.checkBoxDisposeJack)).isChecked());
        assertEquals(sound, ((CheckBox) activity.findViewById(R.id.checkBoxSoundOn)).isChecked());
        assertEquals(Arrays.asList(bid, play, roundEnd), Arrays.asList(
                ((EditText) activity.findViewById(R.id.editTextBidDelay)).getText().toString(),
                ((EditText) activity.findViewById(R.id.editTextPlayingDelay)).getText().toString(),
                ((EditText) activity.findViewById(R.id.editTextRoundEndDelay)).getText().toString()));
    }

    @Test
    public void settingsSaveTakesEffectAndSurvivesRestart() throws Exception {
        List<ShadowMediaPlayer> sounds = new ArrayList<>();
        // Records each media player created, so an empty list shows that no sound was started.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
        // The defaults are jack disposal off, sound on, and delays of 0.5, 0.2 and 0.7.
        expectSettings(false, true, "0.5", "0.2", "0.7");
        ((CheckBox) activity.findViewById(R.id.checkBoxDisposeJack)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.checkBoxSoundOn)).setChecked(false);
        ((EditText) activity.findViewById(R.id.editTextBidDelay)).setText("1");
        ((EditText) activity.findViewById(R.id.editTextRoundEndDelay)).setText("2");
        ((EditText) activity.findViewById(R.id.editTextPlayingDelay)).setText("");
        // Saving writes the settings file and returns to the start screen. With sound off,
        // playSound creates no player.
        activity.findViewById(R.id.saveBtn).performClick();
        assertTrue(shown(R.id.playbutton));
        assertFalse(shown(R.id.saveBtn));
        assertTrue(userFile().contains("disposeJack:true|"));
        activity.playSound(R.raw.play, 0);
        assertTrue(sounds.isEmpty());

        Host.stop(activity);
        activity = Host.launch();
        // After a restart the saved values load; the playing delay, saved empty, comes back as its
        // default 0.2.
        expectSettings(true, false, "1", "0.2", "2");
        activity.findViewById(R.id.cancelBtn).performClick();
        activity.findViewById(R.id.playbutton).performClick();
        GameManager manager = Host.board(activity)._gMgr;
        assertTrue(manager.getCanDiscardJack());
        // The delays reach the manager multiplied by 60: a bid delay of 1 gives 60 and a round-end
        // delay of 2 gives 120.
        assertEquals(60, manager._biddingAllowedDelay);
        assertEquals(120, manager._allowedRoundEndDelay);
        activity.playSound(R.raw.play, 0);
        assertTrue(sounds.isEmpty());
    }

    @Test
    public void settingsCancelOrBackKeyKeepSavedValues() throws Exception {
        expectSettings(false, true, "0.5", "0.2", "0.7");
        ((CheckBox) activity.findViewById(R.id.checkBoxDisposeJack)).setChecked(true);
        // Cancel, and later the back key, return to the start screen without writing any file, so
        // each new visit shows the defaults again.
        activity.findViewById(R.id.cancelBtn).performClick();
        assertTrue(shown(R.id.playbutton));
        assertNull(userFile());
        expectSettings(false, true, "0.5", "0.2", "0.7");
        ((EditText) activity.findViewById(R.id.editTextBidDelay)).setText("3");
        backKey();
        assertTrue(shown(R.id.playbutton));
        assertFalse(shown(R.id.saveBtn));
        assertNull(userFile());
        expectSettings(false, true, "0.5", "0.2", "0.7");
        // Cancel comes first so that this back key is pressed on the start screen and finishes the
        // activity.
        activity.findViewById(R.id.cancelBtn).performClick();
        backKey();
        assertTrue(activity.isFinishing());
    }

    /**
     * The app starts a chooser whose EXTRA_INTENT is the ACTION_SEND mail; this unwraps both and
     * checks each action.
     */
    private Intent mailSent() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        return mail;
    }

    /**
     * Long-presses the more button, clicks the item at the given index in the latest dialog, and
     * idles so that whatever the item starts has happened.
     */
    private void moreMenu(int item) {
        activity.findViewById(R.id.morebutton).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(menu).clickOnItem(item);
        Host.idle();
    }

    @Test
    public void moreMenuSendsTraceFeedbackAndRates() throws Exception {
        // Item 0 sends the trace but starts nothing before any game. Item 1 mails feedback, and
        // item 2 opens the rating dialog.
        moreMenu(0);
        assertNull(shadowOf(activity).getNextStartedActivity());

        moreMenu(1);
        assertEquals("Game 28 Trial From Android", mailSent().getStringExtra(Intent.EXTRA_SUBJECT));
        moreMenu(2);
        assertNotNull(Host.dialogWith("No, thanks"));

        Host.stop(activity);
        // During a game, item 0 mails text that begins with the board's first stack-trace line and
        // has an entry for the BOTTOM seat.
        activity = Host.play(Host.FAST, R.id.radioButton4p);
        Host.untilMyTurn(activity, false);
        moreMenu(0);
        String text = mailSent().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(Host.board(activity).getStackTrace().get(0).get(0)));
        assertTrue(text.contains("BOTTOM - "));
    }

    @Test
    public void optionsMenuRatesSendsFeedbackShowsAboutAndSendsError() {
        // The options menu offers the same actions: rate, feedback and about. Its error item
        // starts nothing before a game.
        shadowOf(activity).clickMenuItem(R.id.menu_Rate);
        assertNotNull(Host.dialogWith("Remind me later"));
        shadowOf(activity).clickMenuItem(R.id.menu_Feedback);
        assertEquals("Game 28 Trial From Android", mailSent().getStringExtra(Intent.EXTRA_SUBJECT));
        shadowOf(activity).clickMenuItem(R.id.menu_About);
        assertNotNull(Host.dialogWith("Game 28, version 1.0\nThe card game Twenty-eight for four or six players."));
        shadowOf(activity).clickMenuItem(R.id.menu_Error);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rateDialogOpensStoreRemindsOrStopsForGood() {
        // Each app_launched call here shows the rating dialog. Remind me later just closes it.
        // Rate opens the store page through a view intent. No, thanks stops it for good, so the
        // fourth call shows nothing new and the latest dialog stays the one just closed.
        MainActivity.app_launched(activity);
        Host.click(Host.dialogWith("Remind me later"), "Remind me later");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        MainActivity.app_launched(activity);
        Dialog rate = Host.dialogWith("No, thanks");
        View rateButton = Host.find(rate.findViewById(android.R.id.content), "Rate Twenty Eight Trial");
        rateButton.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.game28", store.getDataString());
        assertFalse(rate.isShowing());

        MainActivity.app_launched(activity);
        Dialog last = Host.dialogWith("No, thanks");
        Host.click(last, "No, thanks");
        assertFalse(last.isShowing());
        MainActivity.app_launched(activity);
        assertEquals(last, ShadowDialog.getLatestDialog());
    }
}
