package com.symenia.game28;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.function.BooleanSupplier;

/**
 * Does for the app what a device would and Robolectric does not: creates the board's surface
 * when it is attached (starting its game thread), lets it lock a canvas on a bitmap of its size,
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
    }

    public static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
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
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            idle();
            SystemClock.sleep(5);
        }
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
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
