package com.tellerel.jumpoverlotus;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import views.MainGame;
import zalvaLio.iView;

/** Starts the game in its host, Robolectric, and plays it as a user: taps, Back, waiting. */
public class Play {
    public final ActivityController<JumpoverLotus> controller;
    public final JumpoverLotus activity;
    public final GameEngine engine;

    /** Builds the activity with its data file in dir, resumes it and lets the ticker run. */
    public Play(File dir) {
        // The host's part: Robolectric's MediaPlayer needs media info, long enough not to flood the looper.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        controller = Robolectric.buildActivity(JumpoverLotus.class).create();
        activity = controller.get();
        engine = activity.m_pEngine;
        // /sdcard does not exist here: the engine starts again with its data file in dir.
        engine.m_strRootPath = dir.getPath() + "/";
        engine.start();
        controller.start().resume().visible();
    }

    /** Lets the ticker thread and the main looper run until cond holds. */
    public void until(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 60_000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out at status " + engine.m_nGameStatus);
            try {
                Thread.sleep(4);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Waits for a status with no animation running. */
    public void status(int status) {
        until(() -> engine.m_nGameStatus == status && !engine.m_pDisplay.m_bAnimating);
    }

    /** Taps the view that a field of owner holds, such as a button of the title. */
    public void tap(Object owner, String field) {
        tap((View) get(owner, field));
    }

    public MainGame game() {
        return engine.m_pDisplay.m_vwMainGame;
    }

    /** Taps the stone at (x, y) and waits for the jump to end. */
    public void hop(int x, int y) {
        iView[][] stones = get(game(), "m_vwStons");
        tap(stones[y][x]);
        until(() -> !(Boolean) get(game(), "m_bAnimating") && !engine.m_pDisplay.m_bAnimating);
    }

    /** Plays the board in front of the frog to one stone left (solved) or to a dead end. */
    public void playTo(boolean solved) {
        int[][] info = get(game(), "m_arrInfo");
        int x = get(game(), "m_nPosX"), y = get(game(), "m_nPosY"), dir = get(game(), "m_nDirection");
        List<int[]> path = search(info, x, y, dir, solved);
        assertNotNull(path);
        for (int[] p : path) hop(p[0], p[1]);
    }

    /** The hops, by the game's rules, from the frog at (x, y) facing dir to the wanted end. */
    static List<int[]> search(int[][] info, int x, int y, int dir, boolean solved) {
        int[][] step = {{0, -1}, {0, 1}, {-1, 0}, {1, 0}};
        int count = 0;
        for (int[] row : info) for (int v : row) count += v;
        boolean stuck = true;
        for (int d = 0; d < 4; d++) {
            if (d == (dir ^ 1)) continue;
            int nx = x + step[d][0], ny = y + step[d][1];
            while (nx >= 0 && nx < 8 && ny >= 0 && ny < 8 && info[ny][nx] == 0) {
                nx += step[d][0];
                ny += step[d][1];
            }
            if (nx < 0 || nx > 7 || ny < 0 || ny > 7) continue;
            stuck = false;
            info[y][x] = 0;
            List<int[]> rest = search(info, nx, ny, d, solved);
            info[y][x] = 1;
            if (rest != null) {
                rest.add(0, new int[] {nx, ny});
                return rest;
            }
        }
        return stuck && (count == 1) == solved ? new ArrayList<>() : null;
    }

    public void pause() {
        controller.pause();
    }

    public ViewGroup board() {
        return activity.findViewById(R.id.FrameLayoutStart);
    }

    public boolean shows(View v) {
        return v != null && v.getParent() == board();
    }

    public static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }
}
