package com.tellerel.jumpoverlotus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import zalvaLio.iButton;
import zalvaLio.iScrollView;
import zalvaLio.iTextView;
import zalvaLio.iView;

/** K1: the widget kit, placed in FrameLayoutStart of the game's own activity. */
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
        scroll.initWithImage("option_back", 0);
        scroll.addSubView();
        iView child = new iView(play.activity);
        child.initWithImage("stone0", 0);
        scroll.addSubViewToScroll(child);
        assertEquals(R.drawable.option_back, shadowOf(scroll.getBackground()).getCreatedFromResId());
        assertEquals(480, scroll.frame_size_width);
        assertTrue(play.shows(scroll));
        assertSame(scroll, child.getParent().getParent());

        iTextView text = new iTextView(play.activity);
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
        assertEquals(110, lp.x);
        assertEquals(20, lp.y);
        assertEquals(10, view.frame_origin_x);
        assertEquals(25, view.frame_center_x);
        iButton button = new iButton(play.activity);
        button.selectFrame(10 * play.activity.m_fScaleX, 20, 30, 40);
        assertEquals(112, ((AbsoluteLayout.LayoutParams) button.getLayoutParams()).x);
    }

    @Test
    public void buttonShowsItsStatesAndADisabledOneEatsTouches() {
        iButton button = new iButton(play.activity);
        button.setImage("btn_on2", iButton.Normal, 44, 24);
        button.setImage("btn_on1", iButton.Highlighted, 44, 24);
        button.setImage("btn_off1", iButton.Disabled, 44, 24);
        int[] clicks = {0};
        button.setOnClickListener(v -> clicks[0]++);
        button.addSubView();
        assertEquals(R.drawable.btn_on2, shadowOf(button.getBackground()).getCreatedFromResId());
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(R.drawable.btn_on1, shadowOf(button.getBackground()).getCreatedFromResId());
        Play.tap(button);
        assertEquals(R.drawable.btn_on2, shadowOf(button.getBackground()).getCreatedFromResId());
        assertEquals(1, clicks[0]);

        clicks[0] = 0;
        button.setEnable(iButton.Disabled);
        assertEquals(R.drawable.btn_off1, shadowOf(button.getBackground()).getCreatedFromResId());
        Play.tap(button);
        assertEquals(0, clicks[0]);
        assertFalse(button.isEnabled());
    }
}
