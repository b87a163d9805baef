package com.symenia.game28;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import com.symenia.game28.sixplayer.GameBoard6P;
import com.symenia.game28.sixplayer.TableView6P;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Does for the app what a device would and Robolectric does not: creates the board's surface
 * when it is attached (starting its game thread) and destroys it when it is removed, lets it lock
 * a canvas on a bitmap of its size,
 * and runs the main looper while the game thread posts to it. Registered in robolectric.properties.
 */
public class Host {

    @Implements(SurfaceView.class)
    public static class DeviceSurface extends ShadowSurfaceView {
        @RealObject
        private SurfaceView _view;
        private Bitmap _bitmap;
        private final FakeSurfaceHolder _holder = new FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas(Rect dirty) {
                int w = Math.max(1, _view.getWidth());
                int h = Math.max(1, _view.getHeight());
                if (_bitmap == null || _bitmap.getWidth() != w || _bitmap.getHeight() != h) {
                    _bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                }
                return new Canvas(_bitmap);
            }
        };

        @Implementation
        protected SurfaceHolder getHolder() {
            return _holder;
        }

        @Implementation
        protected void onAttachedToWindow() {
            for (SurfaceHolder.Callback callback : _holder.getCallbacks()) {
                callback.surfaceCreated(_holder);
            }
        }

        @Implementation
        protected void onDetachedFromWindow() {
            for (SurfaceHolder.Callback callback : _holder.getCallbacks()) {
                callback.surfaceDestroyed(_holder);
            }
        }
    }

    /** No delays and no sound, written as the settings screen saves them. */
    public static final String FAST = "biddelay:0.0|cardplaydelay:0.0|roundenddelay:0.0|soundon:false|disposeJack:false|";

    /** Writes the user settings file, which MainActivity reads when it builds a board. */
    public static void userSettings(String pairs) throws IOException {
        try (OutputStream out = RuntimeEnvironment.getApplication().openFileOutput("Game28ByUser", 0)) {
            out.write(pairs.getBytes());
        }
    }

    public static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the app with these user settings, picks the players' radio button and presses Play. */
    public static MainActivity play(String settings, int playersButton) throws IOException {
        userSettings(settings);
        MainActivity activity = launch();
        activity.findViewById(playersButton).performClick();
        activity.findViewById(R.id.playbutton).performClick();
        return activity;
    }

    public static GameBoard board(MainActivity activity) {
        ViewGroup container = activity.getContainer();
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof GameBoard) {
                return (GameBoard) container.getChildAt(i);
            }
        }
        return null;
    }

    /** Runs what the game thread posted to the main thread until the condition holds. */
    public static void waitFor(String what, long timeoutMs, BooleanSupplier condition) {
        if (!await(timeoutMs, condition)) {
            fail("timed out waiting for " + what);
        }
    }

    /** Like waitFor, but tells whether the condition came to hold in time. */
    public static boolean await(long timeoutMs, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return true;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ends the game thread, releasing it from a dialog it may wait on. */
    public static void stop(MainActivity activity) throws InterruptedException {
        GameBoard board = board(activity);
        board._canWaitDialog = false;
        board._thread.setRunning(false);
        board._thread.join(5000);
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Where a point of the board's own frame lies on the board view: the bottom seat's frame on six-player boards. */
    public static PointF onScreen(GameBoard board, float x, float y) {
        PointF origin = board instanceof GameBoard6P ? ((GameBoard6P) board).getOrginByPoistion(Player.Position.BOTTOM) : new PointF();
        return new PointF(origin.x + x, origin.y + y);
    }

    /** Drags a card of ME's hand so that it is let go with its top left corner at the given point of the board. */
    public static void drag(GameBoard board, CardView card, float x, float y) {
        PointF from = onScreen(board, card.x, card.y);
        touch(board, MotionEvent.ACTION_DOWN, from.x, from.y);
        touch(board, MotionEvent.ACTION_MOVE, x, y + card.height);
        touch(board, MotionEvent.ACTION_UP, x, y + card.height);
    }

    /** The centre of the table on the board view. */
    public static PointF tableCentre(GameBoard board) {
        if (board instanceof GameBoard6P) {
            try {
                Field origin = TableView6P.class.getDeclaredField("orgin");
                origin.setAccessible(true);
                return (PointF) origin.get(board._tableView);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        return new PointF(board._tableView._rect.centerX(), board._tableView._rect.centerY());
    }

    /**
     * Does ME's part when it is due: answers a bidding dialog (the preselected bid when passing is
     * not allowed; otherwise the first card and value when bid is set, else PASS) or plays the
     * first card of ME's hand that canPlay allows. Returns true when it answered or played.
     */
    public static boolean actForMe(MainActivity activity, boolean bid) {
        GameBoard board = board(activity);
        Dialog dialog = dialogWith("Confirm");
        if (dialog != null) {
            View pass = find(dialog.getWindow().getDecorView(), "PASS");
            if (pass != null && bid) {
                View content = dialog.getWindow().getDecorView();
                touchFirst(findOf(content, CardBidView.class));
                touchFirst(findOf(content, BidNumberView.class));
            } else if (pass != null) {
                pass.performClick();
            }
            click(dialog, "Confirm");
            return true;
        }
        GameManager manager = board._gMgr;
        PlayerView me = board.getPlayer(Player.Position.BOTTOM);
        if (manager._gameState != GameManager.State.Play || !manager._isWaitingCardFromManualPlayer || board._isPlayed) {
            return false;
        }
        List<CardView> allowed = allowed(board);
        if (allowed.isEmpty()) {
            // Only ME's hidden trump card may be played: asking for the trump brings it to hand.
            touchTrump(board);
            return await(2000, () -> manager.getTrumpCard().isTrumpOpen());
        }
        CardView card = allowed.get(0);
        PointF table = tableCentre(board);
        drag(board, card, table.x, table.y);
        // A card refused all the same stays in hand, and the next call chooses again.
        return await(2000, () -> !me.cardViews.contains(card));
    }

    /** Touches the trump card that ME holds, which asks for the trump when that is allowed. */
    public static void touchTrump(GameBoard board) {
        PlayerView me = board.getPlayer(Player.Position.BOTTOM);
        PointF at = onScreen(board, me._trump.x, me._trump.y);
        touch(board, MotionEvent.ACTION_DOWN, at.x, at.y);
        touch(board, MotionEvent.ACTION_UP, at.x, at.y);
    }

    /**
     * ME's cards that canPlay allows. The game thread clears the led card at the start of each
     * tick and sets it again, so the answer is taken only when two readings agree.
     */
    public static List<CardView> allowed(GameBoard board) {
        PlayerView me = board.getPlayer(Player.Position.BOTTOM);
        List<CardView> first;
        List<CardView> second = null;
        do {
            first = second;
            second = new ArrayList<>();
            for (CardView card : new ArrayList<>(me.cardViews)) {
                if (board.canPlay(me.player, card.getCard())) {
                    second.add(card);
                }
            }
        } while (!second.equals(first));
        return second;
    }

    /**
     * Does ME's part (bidding in the first bidding when bid is set, continuing at a round end)
     * until it is ME's turn to play.
     */
    public static void untilMyTurn(MainActivity activity, boolean bid) {
        GameBoard board = board(activity);
        GameManager manager = board._gMgr;
        waitFor("ME's turn", 30000, () -> {
            if (manager._gameState == GameManager.State.Play && manager._isWaitingCardFromManualPlayer && !board._isPlayed) {
                return true;
            }
            Dialog roundEnd = dialogWith("Round Ended");
            if (roundEnd != null) {
                click(roundEnd, "Continue");
            }
            actForMe(activity, bid && manager._gameState == GameManager.State.FirstBidding);
            return false;
        });
    }

    /** Does ME's part, passing whenever passing is allowed, until the "Round Ended" dialog shows. */
    public static Dialog untilRoundEnd(MainActivity activity) {
        waitFor("the round end", 60000, () -> {
            actForMe(activity, false);
            return dialogWith("Round Ended") != null;
        });
        return dialogWith("Round Ended");
    }

    private static void touchFirst(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 20, 25);
        touch(view, MotionEvent.ACTION_UP, 20, 25);
    }

    public static <T extends View> T findOf(View view, Class<T> type) {
        return type.cast(find(view, type::isInstance));
    }

    /** The dialog on top, if it is showing and has a view with this text. */
    public static Dialog dialogWith(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        return find(dialog.getWindow().getDecorView(), text) != null ? dialog : null;
    }

    public static void click(Dialog dialog, String text) {
        find(dialog.getWindow().getDecorView(), text).performClick();
        idle();
    }

    public static View find(View view, String text) {
        return find(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    private static View find(View view, Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
