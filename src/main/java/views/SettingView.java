/*
 * Builds and shows a settings panel where the player turns background music and sound effects on
 * or off, or closes the panel. initSettingView must run first: it stores the engine, loads the
 * background and creates four toggle buttons plus a close button. Each button sits at fixed layout
 * coordinates multiplied by the global scale factors. Toggle clicks send a numbered event to the
 * engine and swap the states of the paired buttons, so exactly one button of each pair holds state
 * 2. addSubView then attaches everything and fades it in, and removeView detaches the same set.
 */
package views;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tellerel.jumpoverlotus.GameEngine;
import com.tellerel.jumpoverlotus.JumpoverLotus;

import zalvaLio.MyImage;
import zalvaLio.iButton;
import zalvaLio.iView;

public class SettingView extends iView {
	iButton m_soundOn, m_soundOff;
	iButton m_bgmOn, m_bgmOff;
	iButton m_btnClose;
	/**
	 * Sizes and positions are in unscaled layout units. X0 and X1 pick the "on" and "off" columns,
	 * and Y0 and Y1 pick the music row and the sound row.
	 */
	final int BTN_WIDTH = 44;
	final int BTN_HEIGHT = 24;
	final int BTN_POSX0 = 247;
	final int BTN_POSX1 = 346;
	final int BTN_POSY0 = 109;
	final int BTN_POSY1 = 168;
	final int BTN_CLOSE_X = 363;
	final int BTN_CLOSE_Y = 277;
	final int BTN_CLOSE_WIDTH = 107;
	final int BTN_CLOSE_HEIGHT = 30;
	
	/**
	 * Only initSettingView sets this field and creates the buttons. The click handlers and
	 * addSubView use them, so calling those before init fails with a NullPointerException.
	 */
	GameEngine m_pEngine;
	MyImage m_animationMng = new MyImage();
	Activity m_activity;
	
	public SettingView(Context context) {
		super(context);

		// The context must be an Activity, or this cast throws ClassCastException. Every button is
		// built with it.
		m_activity = (Activity) context;
	}
	public void initSettingView(GameEngine pEngine) {
		m_pEngine = pEngine;
		
		super.initWithImage("option_back", 0);
	
		// bgm_on
		m_bgmOn = new iButton(m_activity);
		m_bgmOn.setImage("btn_on2", 0, BTN_WIDTH, BTN_HEIGHT);
		m_bgmOn.setImage("btn_on1", 1, BTN_WIDTH, BTN_HEIGHT);
		m_bgmOn.setImage("btn_on1", 2, BTN_WIDTH, BTN_HEIGHT);
		// Each scale factor stretches position and size together. For example, with m_fScaleX of
		// 2.0 the left edge 247 becomes 494 and the width 44 becomes 88.
		m_bgmOn.selectFrame(JumpoverLotus.g_ins.m_fScaleX * BTN_POSX0, JumpoverLotus.g_ins.m_fScaleY * BTN_POSY0, JumpoverLotus.g_ins.m_fScaleX * BTN_WIDTH, JumpoverLotus.g_ins.m_fScaleY * BTN_HEIGHT);
		// The button starts in state 0 and switches to state 2 only when the engine's music flag
		// is exactly 1. Any other flag value leaves the off button as the one in state 2.
		m_bgmOn.setEnable(0);
		if( m_pEngine.m_bBGMOn == 1 )
			m_bgmOn.setEnable(2);
		// The handler reads m_bgmOff only when clicked, so it does not matter that the off button
		// is created further down.
		m_bgmOn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each button sends its own code: 1 and 2 for the music pair, 3 and 4 for the
				// sound pair, and 5 for close. The engine is told first, then the pair's states
				// are swapped here without reading the engine's flag back.
				m_pEngine.eventProccess(1);
				m_bgmOn.setEnable(2);
				m_bgmOff.setEnable(0);
			}
		});
		// bgm off
		m_bgmOff = new iButton(m_activity);
		m_bgmOff.setImage("btn_off2", 0, BTN_WIDTH, BTN_HEIGHT);
		m_bgmOff.setImage("btn_off1", 1, BTN_WIDTH, BTN_HEIGHT);
		m_bgmOff.setImage("btn_off1", 2, BTN_WIDTH, BTN_HEIGHT);
		m_bgmOff.selectFrame(JumpoverLotus.g_ins.m_fScaleX * BTN_POSX1, JumpoverLotus.g_ins.m_fScaleY * BTN_POSY0, JumpoverLotus.g_ins.m_fScaleX * BTN_WIDTH, JumpoverLotus.g_ins.m_fScaleY * BTN_HEIGHT);
		m_bgmOff.setEnable(2);
		if( m_pEngine.m_bBGMOn == 1)
			m_bgmOff.setEnable(0);
		m_bgmOff.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				m_pEngine.eventProccess(2);
				m_bgmOff.setEnable(2);
				m_bgmOn.setEnable(0);
			}
		});
		
		// Sound on
		m_soundOn = new iButton(m_activity);
		m_soundOn.setImage("btn_on2", 0, BTN_WIDTH, BTN_HEIGHT);
		m_soundOn.setImage("btn_on1", 1, BTN_WIDTH, BTN_HEIGHT);
		m_soundOn.setImage("btn_on1", 2, BTN_WIDTH, BTN_HEIGHT);
		m_soundOn.selectFrame(JumpoverLotus.g_ins.m_fScaleX * BTN_POSX0, JumpoverLotus.g_ins.m_fScaleY * BTN_POSY1, JumpoverLotus.g_ins.m_fScaleX * BTN_WIDTH, JumpoverLotus.g_ins.m_fScaleY * BTN_HEIGHT);
		m_soundOn.setEnable(0);
		// Same selection rule as the music pair, driven by m_bSoundOn.
		if( m_pEngine.m_bSoundOn == 1 )
			m_soundOn.setEnable(2);
		m_soundOn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				m_pEngine.eventProccess(3);
				m_soundOn.setEnable(2);
				m_soundOff.setEnable(0);
			}
		});
		// sound off
		m_soundOff = new iButton(m_activity);
		m_soundOff.setImage("btn_off2", 0, BTN_WIDTH, BTN_HEIGHT);
		m_soundOff.setImage("btn_off1", 1, BTN_WIDTH, BTN_HEIGHT);
		m_soundOff.setImage("btn_off1", 2, BTN_WIDTH, BTN_HEIGHT);
		m_soundOff.selectFrame(JumpoverLotus.g_ins.m_fScaleX * BTN_POSX1, JumpoverLotus.g_ins.m_fScaleY * BTN_POSY1, JumpoverLotus.g_ins.m_fScaleX * BTN_WIDTH, JumpoverLotus.g_ins.m_fScaleY * BTN_HEIGHT);
		m_soundOff.setEnable(2);
		if( m_pEngine.m_bSoundOn == 1 )
			m_soundOff.setEnable(0);
		m_soundOff.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				m_pEngine.eventProccess(4);
				m_soundOff.setEnable(2);
				m_soundOn.setEnable(0);
			}
		});
		
		
		// close
		m_btnClose = new iButton(m_activity);
		// The close button registers only frames 0 and 1, and its state is never set here.
		m_btnClose.setImage("btn_back2", 0, BTN_CLOSE_WIDTH, BTN_CLOSE_HEIGHT);
		m_btnClose.setImage("btn_back1", 1, BTN_CLOSE_WIDTH, BTN_CLOSE_HEIGHT);
		m_btnClose.selectFrame(JumpoverLotus.g_ins.m_fScaleX * BTN_CLOSE_X, JumpoverLotus.g_ins.m_fScaleY * BTN_CLOSE_Y, JumpoverLotus.g_ins.m_fScaleX * BTN_CLOSE_WIDTH, JumpoverLotus.g_ins.m_fScaleY * BTN_CLOSE_HEIGHT);
		m_btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				m_pEngine.eventProccess(5);
			}
		});
		
		
	}
	@Override
	public void addSubView() {
		super.addSubView();
		
		m_soundOn.addSubView();
		m_soundOff.addSubView();
		m_bgmOn.addSubView();
		m_bgmOff.addSubView();
		m_btnClose.addSubView();

		
		// The display's animating flag is raised before six fades from alpha 0 to 1, each with a
		// duration argument of 1000. Nothing in this class lowers the flag again.
		m_pEngine.m_pDisplay.m_bAnimating = true;
		m_animationMng.FadeAnimation(this, 0.0f, 1.0f, 1000, 0, 0, m_pEngine.m_pDisplay);
		m_animationMng.FadeAnimation(m_soundOn, 0.0f, 1.0f, 1000, 0, 0, m_pEngine.m_pDisplay);
		m_animationMng.FadeAnimation(m_bgmOn, 0.0f, 1.0f, 1000, 0, 0, m_pEngine.m_pDisplay);
		m_animationMng.FadeAnimation(m_soundOff, 0.0f, 1.0f, 1000, 0, 0, m_pEngine.m_pDisplay);
		m_animationMng.FadeAnimation(m_bgmOff, 0.0f, 1.0f, 1000, 0, 0, m_pEngine.m_pDisplay);
		m_animationMng.FadeAnimation(m_btnClose, 0.0f, 1.0f, 1000, 0, 0, m_pEngine.m_pDisplay);
		

	}
	/**
	 * Detaches the panel and the same five buttons that addSubView attached.
	 */
	public void removeView() {
		super.removeFromSuperview();
		
		m_soundOn.removeFromSuperview();
		m_bgmOn.removeFromSuperview();
		m_soundOff.removeFromSuperview();
		m_bgmOff.removeFromSuperview();
		m_btnClose.removeFromSuperview();

	}
}
