/*
 * Tests the zalvaLio widget kit inside the game's activity, which a fresh Play builds before each
 * test and pauses after it. It checks that a scroll view and a text view take their image, colour
 * and alpha, and how selectFrame places a view on a screen wider than 3:2. It also covers a
 * button's images for each state and the touches a disabled one eats, that restarting a sprite
 * leaves a single worker thread, and MyImage's private region drawing and fade listener calls.
 */
package com.tellerel.jumpoverlotus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsoluteLayout;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import zalvaLio.MyImage;
import zalvaLio.iButton;
import zalvaLio.iScrollView;
import zalvaLio.iTextView;
import zalvaLio.iView;

/** The widget kit, placed in FrameLayoutStart of the game's own activity. */
@RunWith(RobolectricTestRunner.class)
public class KitTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    Play play;

    @Before
    public void startGame() {
        play = new Play(dir.getRoot());
    }

    @After
    public void pauseGame() {
        play.pause();
    }

    @Test
    public void scrollViewAndTextViewTakeTheirLooks() {
        iScrollView scroll = new iScrollView(play.activity);
        // initWithImage gives the view the drawable of that name, and the frame width read below
        // is 480.
        scroll.initWithImage("option_back", 0);
        // addSubView places the view in FrameLayoutStart, which is what shows() checks.
        scroll.addSubView();
        iView child = new iView(play.activity);
        child.initWithImage("stone0", 0);
        // The child goes into an inner container, so its grandparent is the scroll view.
        scroll.addSubViewToScroll(child);
        assertEquals(R.drawable.option_back, shadowOf(scroll.getBackground()).getCreatedFromResId());
        assertEquals(480, scroll.frame_size_width);
        assertTrue(play.shows(scroll));
        assertSame(scroll, child.getParent().getParent());

        iTextView text = new iTextView(play.activity);
        // Colour parts are fractions from 0 to 1 in red, green, blue, alpha order, so (1, 0, 0, 1)
        // is opaque red.
        text.selectBackgroundColor(1, 0, 0, 1);
        text.selectAlpha(0.5f);
        assertEquals(Color.RED, ((ColorDrawable) text.getBackground()).getColor());
        assertEquals(0.5f, text.getAlpha(), 0);
    }

    /** 800x400 is wider than 3:2: the scale is 1.25 and the 600 pixels of design width sit 100 in. */
    @Test
    @Config(qualifiers = "w800dp-h400dp-land")
    public void selectFrameCentresTheDesignArea() {
        iView view = new iView(play.activity);
        view.selectFrame(10, 20, 30, 40);
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
        // lp.x is 110, which is the 100 offset plus the given 10, while y 20 stays 20.
        assertEquals(110, lp.x);
        assertEquals(20, lp.y);
        assertEquals(10, view.frame_origin_x);
        // frame_center_x is 10 + 30 / 2 = 25.
        assertEquals(25, view.frame_center_x);
        iButton button = new iButton(play.activity);
        button.selectFrame(10 * play.activity.m_fScaleX, 20, 30, 40);
        // Here the x is given already scaled: 100 + 10 × 1.25 = 112.5, stored as 112.
        assertEquals(112, ((AbsoluteLayout.LayoutParams) button.getLayoutParams()).x);
    }

    @Test
    public void buttonShowsItsStatesAndADisabledOneEatsTouches() {
        iButton button = new iButton(play.activity);
        // Each state has its own image: Normal at rest, Highlighted while pressed, and Disabled.
        button.setImage("btn_on2", iButton.Normal, 44, 24);
        button.setImage("btn_on1", iButton.Highlighted, 44, 24);
        button.setImage("btn_off1", iButton.Disabled, 44, 24);
        int[] clicks = {0};
        button.setOnClickListener(v -> clicks[0]++);
        button.addSubView();
        assertEquals(R.drawable.btn_on2, shadowOf(button.getBackground()).getCreatedFromResId());
        long t = SystemClock.uptimeMillis();
        // A DOWN alone switches the button to the highlighted image.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(R.drawable.btn_on1, shadowOf(button.getBackground()).getCreatedFromResId());
        // The full tap brings back the normal image and clicks once.
        Play.tap(button);
        assertEquals(R.drawable.btn_on2, shadowOf(button.getBackground()).getCreatedFromResId());
        assertEquals(1, clicks[0]);

        clicks[0] = 0;
        // Disabled shows the off image and disables the view, and a tap then reaches no listener.
        button.setEnable(iButton.Disabled);
        assertEquals(R.drawable.btn_off1, shadowOf(button.getBackground()).getCreatedFromResId());
        Play.tap(button);
        assertEquals(0, clicks[0]);
        assertFalse(button.isEnabled());
    }

    /** A sprite started again runs on one worker only; the old one ends. */
    @Test
    public void restartedSpriteKeepsOneWorker() throws Exception {
        iView sprite = new iView(play.activity);
        // A name and a frame count of 2 are enough for startAnimating to run.
        sprite.m_strImage = "frog";
        sprite.m_nTotalCount = 2;
        sprite.startAnimating();
        Thread first = Play.get(sprite, "m_animationThread");
        // The second start replaces the worker, and the first thread must end within two seconds.
        sprite.startAnimating();
        first.join(2000);
        assertFalse(first.isAlive());
        sprite.stopAnimating();
    }

    /** MyImage draws the region that it is given where the anchor puts it, and calls a listener once a run. */
    @Test
    public void myImageDrawsTheGivenRegionAndCallsListenersOnce() throws Exception {
        Rect[] drawn = new Rect[2];
        // This Canvas subclass records the source and destination rectangles instead of drawing.
        Canvas canvas = new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                drawn[0] = src;
                drawn[1] = dst;
            }
        };
        // drawImage is private, so it is reached by reflection. After the bitmap come x, y and the
        // anchor, then the region's top, left, right and bottom.
        Method crop = MyImage.class.getDeclaredMethod("drawImage", Canvas.class, Bitmap.class, int.class, int.class,
                int.class, int.class, int.class, int.class, int.class, Paint.class);
        crop.setAccessible(true);
        // anchor 0x11 centres the 40x40 region (top 10, left 20, right 60, bottom 50) on (200, 150)
        crop.invoke(new MyImage(), canvas, Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888), 200, 150, 0x11,
                10, 20, 60, 50, null);
        // The source Rect is (left, top, right, bottom) = (20, 10, 60, 50). The 40x40 destination
        // centred on (200, 150) spans 180 to 220 across and 130 to 170 down.
        assertEquals(new Rect(20, 10, 60, 50), drawn[0]);
        assertEquals(new Rect(180, 130, 220, 170), drawn[1]);

        int[] calls = {0, 0};
        View view = new View(play.activity);
        // Sets a fade animation on the view with a listener that counts its start and end calls.
        new MyImage().FadeAnimation(view, 0, 1, 100, 0, 0, new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                calls[0]++;
            }

            public void onAnimationEnd(Animation animation) {
                calls[1]++;
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Sampling at 1000 and then 2000 drives the animation through its start and its end, and
        // each callback must count once.
        view.getAnimation().getTransformation(1000, new Transformation());
        view.getAnimation().getTransformation(2000, new Transformation());
        assertArrayEquals(new int[] {1, 1}, calls);
    }
}
