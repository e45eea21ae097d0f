/*
 * Shows an album screen with a background, five thumbnail buttons and a back button, all placed in
 * a 480 by 320 design space scaled by the activity's scale factors. initScoreView builds the
 * buttons, and addSubView then attaches everything, fades it in and marks the shared display as
 * animating. Tapping a thumbnail opens a full picture that scales in. Touching that picture scales
 * it out, and onAnimationEnd then moves it off-screen and hides it. The back button hands event
 * code 5 to the engine.
 */
package views;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.tellerel.jumpoverlotus.GameEngine;
import com.tellerel.jumpoverlotus.JumpoverLotus;

import zalvaLio.MyImage;
import zalvaLio.iButton;
import zalvaLio.iView;

public class ScoreView extends iView implements View.OnTouchListener,
        Animation.AnimationListener {
    GameEngine m_pEngine;
    /**
     * Sizes and the back button position are in design pixels; every use multiplies them by the
     * activity's scale factors.
     */
    final int BTN_MASK_WIDTH = 117;
    final int BTN_MASK_HEIGHT = 117;
    final int BTN_CLOSE_X = 363;
    final int BTN_CLOSE_Y = 277;
    final int BTN_CLOSE_WIDTH = 107;
    final int BTN_CLOSE_HEIGHT = 30;

    MyImage m_animationMng = new MyImage();
    /**
     * Indexed 0 to 4, matching both the button ids and the entries of the engine's m_arrEndFlag
     * that are read.
     */
    iButton m_arrThumb[] = new iButton[5];
    /**
     * The current full-size picture, kept between taps so the next showPicture can detach it.
     */
    iView m_vwViewer;
    /**
     * Set by a tap on the picture so onAnimationEnd can tell the closing scale animation from the
     * opening one.
     */
    boolean m_bView = false;
    iButton m_btnClose;

    public ScoreView(Context context) {
        super(context);

    }

    /**
     * Must run before addSubView, which uses the thumbnail array and m_btnClose built here.
     */
    public void initScoreView(GameEngine pEngine) {
        m_pEngine = pEngine;
        super.initWithImage("album_back", 0);
        for (int i = 0; i < 5; i++) {
            m_arrThumb[i] = new iButton(m_activity);
            m_arrThumb[i].setImage("albtm_mask2", 0, BTN_MASK_WIDTH,
                    BTN_MASK_HEIGHT);
            m_arrThumb[i].setImage("albtm_mask1", 1, BTN_MASK_WIDTH,
                    BTN_MASK_HEIGHT);
            m_arrThumb[i].setImage("albtm_mask1", 2, BTN_MASK_WIDTH,
                    BTN_MASK_HEIGHT);
            // The button id is the thumbnail index, which showPicture uses to pick the image
            // "thumb" + id.
            m_arrThumb[i].setId(i);

            m_arrThumb[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPicture(v.getId());

                }
            });
            // A flag of exactly 1 passes 0 to setEnable; any other value, including 0, passes 2.
            if (m_pEngine.m_arrEndFlag[i] == 1) {
                m_arrThumb[i].setEnable(0);
            } else {
                m_arrThumb[i].setEnable(2);
            }
        }
        // Each design position is scaled here. With both scale factors at 1.5, thumbnail 0 goes to
        // (24, 106.5) and is 175.5 square, before selectFrame adds the centring offset.
        m_arrThumb[0].selectFrame(JumpoverLotus.g_ins.m_fScaleX * 16,
                JumpoverLotus.g_ins.m_fScaleY * 71, JumpoverLotus.g_ins.m_fScaleX * BTN_MASK_WIDTH,
                JumpoverLotus.g_ins.m_fScaleY * BTN_MASK_HEIGHT);
        m_arrThumb[1].selectFrame(JumpoverLotus.g_ins.m_fScaleX * 106,
                JumpoverLotus.g_ins.m_fScaleY * 191, JumpoverLotus.g_ins.m_fScaleX * BTN_MASK_WIDTH,
                JumpoverLotus.g_ins.m_fScaleY * BTN_MASK_HEIGHT);
        m_arrThumb[2].selectFrame(JumpoverLotus.g_ins.m_fScaleX * 256,
                JumpoverLotus.g_ins.m_fScaleY * 191, JumpoverLotus.g_ins.m_fScaleX * BTN_MASK_WIDTH,
                JumpoverLotus.g_ins.m_fScaleY * BTN_MASK_HEIGHT);
        m_arrThumb[3].selectFrame(JumpoverLotus.g_ins.m_fScaleX * 346,
                JumpoverLotus.g_ins.m_fScaleY * 71, JumpoverLotus.g_ins.m_fScaleX * BTN_MASK_WIDTH,
                JumpoverLotus.g_ins.m_fScaleY * BTN_MASK_HEIGHT);
        m_arrThumb[4].selectFrame(JumpoverLotus.g_ins.m_fScaleX * 186,
                JumpoverLotus.g_ins.m_fScaleY * 31, JumpoverLotus.g_ins.m_fScaleX * BTN_MASK_WIDTH,
                JumpoverLotus.g_ins.m_fScaleY * BTN_MASK_HEIGHT);
        m_btnClose = new iButton(m_activity);
        m_btnClose.setImage("btn_back2", 0, BTN_CLOSE_WIDTH,
                BTN_CLOSE_HEIGHT);
        m_btnClose.setImage("btn_back1", 1, BTN_CLOSE_WIDTH,
                BTN_CLOSE_HEIGHT);
        m_btnClose.selectFrame(
                JumpoverLotus.g_ins.m_fScaleX * BTN_CLOSE_X,
                JumpoverLotus.g_ins.m_fScaleY * BTN_CLOSE_Y,
                JumpoverLotus.g_ins.m_fScaleX * BTN_CLOSE_WIDTH,
                JumpoverLotus.g_ins.m_fScaleY * BTN_CLOSE_HEIGHT);
        m_btnClose.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Leaving this screen is handed to the engine as event code 5.
                m_pEngine.eventProccess(5);
            }
        });
    }

    public void addSubView() {
        // The background is attached first, so the buttons added after it sit above it in the
        // layout.
        super.addSubView();
        m_btnClose.addSubView();

        for (int i = 0; i < 5; i++) {
            m_arrThumb[i].addSubView();
            m_animationMng.FadeAnimation(m_arrThumb[i], 0, 1, 1000, 0, 0,
                    m_pEngine.m_pDisplay);
        }
        // The background and the back button get the same fade call as each thumbnail, through the
        // engine's display.
        m_animationMng.FadeAnimation(this, 0, 1, 1000,
                0, 0, m_pEngine.m_pDisplay);
        m_animationMng.FadeAnimation(m_btnClose, 0, 1,
                1000, 0, 0, m_pEngine.m_pDisplay);
        // showPicture ignores taps while this flag is true.
        m_pEngine.m_pDisplay.m_bAnimating = true;
    }

    void showPicture(int nId) {
        // Taps during the fade-in are dropped. Nothing in this class clears the flag.
        if (m_pEngine.m_pDisplay.m_bAnimating == true)
            return;
        // Only one viewer exists at a time, so the previous one is detached first, even if it is
        // parked off-screen and hidden.
        if (m_vwViewer != null) {
            m_vwViewer.removeFromSuperview();
        }
        m_vwViewer = new iView(m_activity);
        // Type 0 loads a packaged drawable, so tapping thumbnail 3 needs a drawable named thumb3.
        m_vwViewer.initWithImage("thumb" + nId, 0);
        m_vwViewer.setOnTouchListener(this);
        m_vwViewer.addSubView();
        // This class is the listener. onAnimationEnd ignores the end of this opening animation
        // because m_bView is still false.
        m_animationMng.ScaleAnimation(m_vwViewer, 0, 1, 0, 1,
                500, this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a press starts the closing animation. Moves and releases are consumed without
        // effect because the method returns true.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {


            m_animationMng.ScaleAnimation(m_vwViewer, 1, 0, 1, 0,
                    500, this);
            m_bView = true;
        }
        return true;
    }


    @Override
    public void onAnimationEnd(Animation arg0) {
        if (m_bView == true) {
            // Parks the viewer one full screen above the design area and hides it instead of
            // detaching it. The next showPicture detaches it.
            m_vwViewer.selectFrame(0, -320 * JumpoverLotus.g_ins.m_fScaleY,
                    480 * JumpoverLotus.g_ins.m_fScaleX, 320 * JumpoverLotus.g_ins.m_fScaleY);
            m_vwViewer.setAlpha(0);
            // Clearing the flag lets the end of the next picture's opening animation pass
            // untouched.
            m_bView = false;
        }
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }
}
