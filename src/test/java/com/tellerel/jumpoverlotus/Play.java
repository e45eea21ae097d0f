package com.tellerel.jumpoverlotus;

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
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Starts the game in its host, Robolectric, and plays it as a user: taps, Back, waiting. */
class Play {
    final ActivityController<JumpoverLotus> controller;
    final JumpoverLotus activity;
    final GameEngine engine;

    /** Builds the activity with its data file in dir, resumes it and lets the ticker run. */
    Play(File dir) {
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
    void until(BooleanSupplier cond) {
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
    void status(int status) {
        until(() -> engine.m_nGameStatus == status && !engine.m_pDisplay.m_bAnimating);
    }

    void pause() {
        controller.pause();
    }

    ViewGroup board() {
        return activity.findViewById(R.id.FrameLayoutStart);
    }

    boolean shows(View v) {
        return v != null && v.getParent() == board();
    }

    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object o, String name) {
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
