/*
 * Builds and animates the title screen: a background, a frog image, a title-text image and four
 * menu buttons, plus a quit prompt and a five-button level picker that are built on demand. The
 * four menu buttons pass an index to GameEngine.eventProccess only while the engine's
 * m_nGameStatus is GMTITLE. initTitleView must run before any other method, because it stores the
 * engine and creates the views that the others add, enable or animate. Each addSubView variant
 * adds views and starts MyImage animations that report to the engine's display, and it sets that
 * display's m_bAnimating flag. Every position and size is given in base units and multiplied per
 * axis by JumpoverLotus.g_ins.m_fScaleX and m_fScaleY.
 */
package views;

import android.content.Context;
import android.view.View;

import com.tellerel.jumpoverlotus.GameEngine;
import com.tellerel.jumpoverlotus.JumpoverLotus;

import zalvaLio.MyImage;
import zalvaLio.iButton;
import zalvaLio.iView;

public class TitleView extends iView
{
	/**
	 * Set by initTitleView. Every click handler and animation call reads it, so it must be set
	 * before the views are added.
	 */
	GameEngine	m_pEngine;
	iView		m_vwFrog;
	iView		m_vwTema;
	iView		m_vwQuitText;
	iView		m_vwLevel;
	iView		m_vwPurchse;
	
	iButton		m_btnNewStart;
	iButton		m_btnResume;
	iButton		m_btnSetting;
	iButton		m_btnPurchase;
	iButton		m_btnYes;
	iButton		m_btnNo;
	iButton		m_btnAlbum;
	iButton		m_btnCancel;
	
	iButton		m_btnLevel0;
	iButton		m_btnLevel1;
	iButton		m_btnLevel2;
	iButton		m_btnLevel3;
	iButton		m_btnLevel4;
	
	/**
	 * Menu layout in base units. Each row moves left by 40 and down by 40 to 49, from (330,130)
	 * through (290,179) and (250,224) to (210,264), so the four buttons step along a diagonal.
	 * With m_fScaleX at 2.0, the NewStart button's x becomes 660.
	 */
	int BTN_POSX = 330;
	int BTN_POSY = 130;
	int BTN_POSX1 = 290;
	int BTN_POSY1 = 179;
	int BTN_POSX2 = 250;
	int BTN_POSY2 = 224;
	int BTN_POSX3 = 210;
	int BTN_POSY3 = 264;
	int BTN_WIDTH = 145;
	int BTN_HEIGHT = 33;
	
	MyImage		m_animationMng;

	/**
	 * Set by addSubView3 once the quit views exist and cleared by addSubView4. It keeps a second
	 * set from being built while one is already showing.
	 */
	boolean		m_bEndFlag;
	/**
	 * Static, so it is shared by every TitleView. While it is true, each level button's click
	 * returns before touching the engine.
	 */
	public static boolean m_bIsWarning;
	
	/**
	 * The context is cast to JumpoverLotus, so passing any other Context throws
	 * ClassCastException.
	 */
	public TitleView(Context context)
	{
		super(context);
		m_animationMng = new MyImage();
		m_bEndFlag = false;
		m_activity = (JumpoverLotus)context;
	}

	/**
	 * Creates every menu view but adds none of them to the screen. addSubView, addSubView1 and
	 * addSubView2 show them later, which lets each stage run its own animation.
	 */
	public void initTitleView(GameEngine pEngine)
	{
		m_pEngine = pEngine;
		
		initWithImage("title_back", 0);
		
		m_vwFrog = new iView(m_activity);
		m_vwFrog.initWithImage("title_frog", 0);
		
		m_vwTema = new iView(m_activity);
		m_vwTema.initWithImage("title_text", 0);
		// The title text takes a 224 x 76 base-unit frame at (240,30), scaled on each axis
		// separately.
		m_vwTema.selectFrame(240*JumpoverLotus.g_ins.m_fScaleX, 30*JumpoverLotus.g_ins.m_fScaleY, 224*JumpoverLotus.g_ins.m_fScaleX, 76*JumpoverLotus.g_ins.m_fScaleY);
		
		m_btnNewStart = new iButton(m_activity);
		// Each menu button gets two images, in slots 0 and 1, both sized BTN_WIDTH x BTN_HEIGHT
		// before scaling.
		m_btnNewStart.setImage("btn_start1", 0, BTN_WIDTH, BTN_HEIGHT);
		m_btnNewStart.setImage("btn_start2", 1, BTN_WIDTH, BTN_HEIGHT);
		m_btnNewStart.selectFrame(BTN_POSX *JumpoverLotus.g_ins.m_fScaleX, BTN_POSY *JumpoverLotus.g_ins.m_fScaleY, BTN_WIDTH*JumpoverLotus.g_ins.m_fScaleX, BTN_HEIGHT*JumpoverLotus.g_ins.m_fScaleY);
		m_btnNewStart.setOnClickListener(
			new OnClickListener()
			{
				@Override
				public void onClick(View view) 
				{
					// Clicks reach the engine only when m_nGameStatus is GMTITLE; other states
					// ignore them. The interstitial below is still shown on every click, whatever
					// the status.
					if (m_pEngine.m_nGameStatus == GameEngine.GMTITLE)
					{
						m_pEngine.eventProccess(0);
					}
                    ((JumpoverLotus)getContext()).showInterstitial();
				}
			}
		);
		
		m_btnResume = new iButton(m_activity);
		m_btnResume.setImage("btn_continue1", 0, BTN_WIDTH, BTN_HEIGHT);
		m_btnResume.setImage("btn_continue2", 1, BTN_WIDTH, BTN_HEIGHT);
		m_btnResume.selectFrame(BTN_POSX1*JumpoverLotus.g_ins.m_fScaleX, BTN_POSY1*JumpoverLotus.g_ins.m_fScaleY, BTN_WIDTH*JumpoverLotus.g_ins.m_fScaleX, BTN_HEIGHT*JumpoverLotus.g_ins.m_fScaleY);
		m_btnResume.setOnClickListener(
			new OnClickListener() 
			{
				@Override
				public void onClick(View view) 
				{
					// Same gate as the NewStart button, but it sends index 1. The interstitial is
					// shown whether or not the event was sent.
					if (m_pEngine.m_nGameStatus == GameEngine.GMTITLE)
					{
						m_pEngine.eventProccess(1);
					}
					((JumpoverLotus)getContext()).showInterstitial();

				}
			}
		);	
		
		m_btnSetting = new iButton(m_activity);	
		m_btnSetting.setImage("btn_setting1", 0, BTN_WIDTH, BTN_HEIGHT);
		m_btnSetting.setImage("btn_setting2", 1, BTN_WIDTH, BTN_HEIGHT);
		m_btnSetting.selectFrame(BTN_POSX2*JumpoverLotus.g_ins.m_fScaleX, BTN_POSY2*JumpoverLotus.g_ins.m_fScaleY, BTN_WIDTH*JumpoverLotus.g_ins.m_fScaleX, BTN_HEIGHT*JumpoverLotus.g_ins.m_fScaleY);
		m_btnSetting.setOnClickListener(
			new OnClickListener() {
				@Override
				public void onClick(View view) 
				{
					// The Setting and Album handlers send 2 and 3 through the same gate but show
					// no interstitial.
					if (m_pEngine.m_nGameStatus == GameEngine.GMTITLE)
					{
						m_pEngine.eventProccess(2);
					}
				}
			}
		);
		
		m_btnAlbum = new iButton(m_activity);	
		m_btnAlbum.setImage("btn_album1", 0, BTN_WIDTH, BTN_HEIGHT);
		m_btnAlbum.setImage("btn_album2", 1, BTN_WIDTH, BTN_HEIGHT);
		m_btnAlbum.selectFrame(BTN_POSX3*JumpoverLotus.g_ins.m_fScaleX, BTN_POSY3*JumpoverLotus.g_ins.m_fScaleY, BTN_WIDTH*JumpoverLotus.g_ins.m_fScaleX, BTN_HEIGHT*JumpoverLotus.g_ins.m_fScaleY);
		m_btnAlbum.setOnClickListener(
			new OnClickListener() {
				@Override
				public void onClick(View view) 
				{
					if (m_pEngine.m_nGameStatus == GameEngine.GMTITLE)
					{
						m_pEngine.eventProccess(3);
					}
				}
			}
		);
	}
	/**
	 * Re-enables the four menu buttons that disableTitleSubView turned off. Both methods need
	 * initTitleView to have run first, or the button fields are still null.
	 */
	public void enableTitleSubView()
	{
		m_btnNewStart.setEnabled(true);
		m_btnResume.setEnabled(true);
		m_btnSetting.setEnabled(true);
		m_btnAlbum.setEnabled(true);
	}
	public void disableTitleSubView()
	{
		m_btnNewStart.setEnabled(false);
		m_btnResume.setEnabled(false);
		m_btnSetting.setEnabled(false);
		m_btnAlbum.setEnabled(false);
	}
	
	/**
	 * Adds the title view itself and fades it from alpha 0 to 1, with 400 as its timing value.
	 */
	@Override
	public void addSubView()
	{
		super.addSubView();
		m_pEngine.m_pDisplay.m_bAnimating = true;
		
		m_animationMng.FadeAnimation(this,0.0f,1.0f, 400, 0, 0,  m_pEngine.m_pDisplay );
	}
	/**
	 * Adds the frog and scales it from 0 to 1 on both axes, with 300 as its timing value.
	 */
	public void addSubView1()
	{
		m_vwFrog.addSubView();
		m_pEngine.m_pDisplay.m_bAnimating = true;
		
		m_animationMng.ScaleAnimation1(m_vwFrog, 0.0f, 1.0f ,  0.0f, 1.0f,  300,  m_pEngine.m_pDisplay );
	}
	public void addSubView2()
	{
		m_vwTema.addSubView();
		// Moves the title text using an offset of -100 base units scaled by m_fScaleY, with 300 as
		// its timing value.
		m_animationMng.TransAnimation(m_activity, m_vwTema,  0, m_pEngine.m_pDisplay, 0.0f, 0.0f, -100.0f *JumpoverLotus.g_ins.m_fScaleY, 0.0f, 300 );
		
		m_btnNewStart.addSubView();
		m_btnResume.addSubView();
		m_btnSetting.addSubView();
		m_btnAlbum.addSubView();
		
		// The four buttons get different timing values (200, 600, 1000, 1400), so they do not fade
		// in together.
		m_animationMng.FadeAnimation(m_btnNewStart,0.0f,1.0f, 200, 0, 0,  m_pEngine.m_pDisplay );
		m_animationMng.FadeAnimation(m_btnResume,0.0f,1.0f, 600, 0, 0,  m_pEngine.m_pDisplay );
		m_animationMng.FadeAnimation(m_btnSetting,0.0f,1.0f, 1000, 0, 0,  m_pEngine.m_pDisplay );
		m_animationMng.FadeAnimation(m_btnAlbum,0.0f,1.0f, 1400, 0, 0,  m_pEngine.m_pDisplay );
		
		
		// The flag is set only after all five animations have been started.
		m_pEngine.m_pDisplay.m_bAnimating = true;
	}
	
	/**
	 * Puts the four menu buttons back with the same staggered fades as addSubView2. It also clears
	 * m_bEndFlag, which is why the No handler calls it: after that, addSubView3 can build the quit
	 * prompt again.
	 */
	public void addSubView4()
	{
		m_btnNewStart.addSubView();
		m_btnResume.addSubView();
		m_btnSetting.addSubView();
		m_btnAlbum.addSubView();
		
		m_animationMng.FadeAnimation(m_btnNewStart,0.0f,1.0f, 200, 0, 0,  m_pEngine.m_pDisplay );
		m_animationMng.FadeAnimation(m_btnResume,0.0f,1.0f, 600, 0, 0,  m_pEngine.m_pDisplay );
		m_animationMng.FadeAnimation(m_btnSetting,0.0f,1.0f, 1000, 0, 0,  m_pEngine.m_pDisplay );
		m_animationMng.FadeAnimation(m_btnAlbum,0.0f,1.0f, 1400, 0, 0,  m_pEngine.m_pDisplay );

		m_pEngine.m_pDisplay.m_bAnimating = true;
		m_bEndFlag = false;
	}
	
	/**
	 * Builds the quit confirmation in place of the four menu buttons. m_bEndFlag makes a repeated
	 * call do nothing until addSubView4 clears it, so only one set of quit views exists at a time.
	 */
	public void addSubView3()
	{
		if (m_bEndFlag)	return;
		m_bEndFlag = true;
		
		// The menu buttons are taken off the screen but not destroyed, so addSubView4 can add the
		// same objects back.
		m_btnNewStart.removeFromSuperview();
		m_btnResume.removeFromSuperview();
		m_btnSetting.removeFromSuperview();
		m_btnAlbum.removeFromSuperview();
		
		// A new text view and new Yes and No buttons are created on every call that passes the
		// flag check.
		m_vwQuitText = new iView(m_activity);
		m_vwQuitText.initWithImage("text_quit", 0);
		m_vwQuitText.selectFrame(280*JumpoverLotus.g_ins.m_fScaleX, 150*JumpoverLotus.g_ins.m_fScaleY, 177*JumpoverLotus.g_ins.m_fScaleX, 76*JumpoverLotus.g_ins.m_fScaleY);
		m_vwQuitText.addSubView();

		m_btnYes = new iButton(m_activity);
		// Unlike the menu buttons, the Yes and No buttons put their "2" image in slot 0 and their
		// "1" image in slot 1.
		m_btnYes.setImage("btn_yes2", 0, 95.f, 34.f);
		m_btnYes.setImage("btn_yes1", 1, 95.f, 34.f);
		m_btnYes.selectFrame(240*JumpoverLotus.g_ins.m_fScaleX, 250*JumpoverLotus.g_ins.m_fScaleY, 95.f *JumpoverLotus.g_ins.m_fScaleX, 34.f *JumpoverLotus.g_ins.m_fScaleY);
		m_btnYes.setOnClickListener(
			new OnClickListener() 
			{
				@Override
				public void onClick(View view) 
				{
					// Data is saved first, so it is written before the engine thread is stopped
					// and the activity finishes.
					m_pEngine.saveData();
					m_pEngine.killThread();
					m_activity.finish();
				}
			}
		);	
		m_btnYes.addSubView();
		
		m_btnNo = new iButton(m_activity);
		m_btnNo.setImage("btn_no2", 0, 95.0f, 34.0f );
		m_btnNo.setImage("btn_no1", 1, 95.0f, 34.0f );
		m_btnNo.selectFrame(355*JumpoverLotus.g_ins.m_fScaleX, 250*JumpoverLotus.g_ins.m_fScaleY, 95.0f *JumpoverLotus.g_ins.m_fScaleX, 34.0f *JumpoverLotus.g_ins.m_fScaleY);
		m_btnNo.setOnClickListener(
			new OnClickListener() {
				@Override
				public void onClick(View view) 
				{
					// Removes the three quit views and then restores the menu through addSubView4,
					// which also resets m_bEndFlag.
					m_vwQuitText.removeFromSuperview();
					m_btnYes.removeFromSuperview();
					m_btnNo.removeFromSuperview();
					
					m_vwQuitText 	= null;
					m_btnYes 		= null;

					TitleView.this.addSubView4();
				}
			}
		);
		m_btnNo.addSubView();		
	}
	
	
	/**
	 * Builds the level picker: a background and five buttons at scattered positions, all fading in
	 * with 500 as their timing value. Each button sets the main game's stage to 0 and
	 * m_nGlobalLevel to its own index, then sends event 0. For example, m_btnLevel2 sets
	 * m_nGlobalLevel to 2. Unlike the menu buttons, these clicks are not gated on GMTITLE, only on
	 * m_bIsWarning.
	 */
	public void addLebelView()
	{
		m_vwLevel = new iView(m_activity);
		m_vwLevel.initWithImage("level_back", 0);
		m_vwLevel.addSubView();
		m_animationMng.FadeAnimation(m_vwLevel,0.0f,1.0f, 500, 0, 0,  m_pEngine.m_pDisplay );
		
		m_btnLevel0 = new iButton(m_activity);
		m_btnLevel0.setImage("level1_1", 0, 173.f, 54.0f );
		m_btnLevel0.setImage("level1_2", 1, 173.f, 54.0f );
		m_btnLevel0.selectFrame(223*JumpoverLotus.g_ins.m_fScaleX, 11*JumpoverLotus.g_ins.m_fScaleY, 173*JumpoverLotus.g_ins.m_fScaleX, 54*JumpoverLotus.g_ins.m_fScaleY);
		m_btnLevel0.setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View view) 
					{
						if(m_bIsWarning) return;
						// stage and m_nGlobalLevel are both written before eventProccess(0), so
						// the engine sees the chosen level when it handles the event.
						m_pEngine.m_pDisplay.m_vwMainGame.stage = 0;
						m_pEngine.m_pDisplay.m_vwMainGame.m_nGlobalLevel = 0;
						m_pEngine.eventProccess(0);
					}
				}
			);
		
		m_btnLevel1 = new iButton(m_activity);
		m_btnLevel1.setImage("level2_1", 0, 173.f, 54.0f );
		m_btnLevel1.setImage("level2_2", 1, 173.f, 54.0f );
		m_btnLevel1.selectFrame(32*JumpoverLotus.g_ins.m_fScaleX, 47*JumpoverLotus.g_ins.m_fScaleY, 173*JumpoverLotus.g_ins.m_fScaleX, 54*JumpoverLotus.g_ins.m_fScaleY);
		m_btnLevel1.setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View view) 
					{
						if(m_bIsWarning) return;
						m_pEngine.m_pDisplay.m_vwMainGame.stage = 0;
						m_pEngine.m_pDisplay.m_vwMainGame.m_nGlobalLevel = 1;
						m_pEngine.eventProccess(0);
					}
				}
			);
		
		m_btnLevel2 = new iButton(m_activity);
		m_btnLevel2.setImage("level3_1", 0, 173.f, 54.0f );
		m_btnLevel2.setImage("level3_2", 1, 173.f, 54.0f );
		m_btnLevel2.selectFrame(272*JumpoverLotus.g_ins.m_fScaleX, 123*JumpoverLotus.g_ins.m_fScaleY, 173*JumpoverLotus.g_ins.m_fScaleX, 54*JumpoverLotus.g_ins.m_fScaleY);
		m_btnLevel2.setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View view) 
					{
						if(m_bIsWarning) return;
						m_pEngine.m_pDisplay.m_vwMainGame.stage = 0;
						m_pEngine.m_pDisplay.m_vwMainGame.m_nGlobalLevel = 2;
						m_pEngine.eventProccess(0);
					}
				}
			);
		
		m_btnLevel3 = new iButton(m_activity);
		m_btnLevel3.setImage("level4_1", 0, 173.f, 54.0f );
		m_btnLevel3.setImage("level4_2", 1, 173.f, 54.0f );
		m_btnLevel3.selectFrame(19*JumpoverLotus.g_ins.m_fScaleX, 185*JumpoverLotus.g_ins.m_fScaleY, 173*JumpoverLotus.g_ins.m_fScaleX, 54*JumpoverLotus.g_ins.m_fScaleY);
		m_btnLevel3.setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View view) 
					{
						if(m_bIsWarning) return;
						m_pEngine.m_pDisplay.m_vwMainGame.stage = 0;
						m_pEngine.m_pDisplay.m_vwMainGame.m_nGlobalLevel = 3;
						m_pEngine.eventProccess(0);
					}
				}
			);
		
		m_btnLevel4 = new iButton(m_activity);
		m_btnLevel4.setImage("level5_1", 0, 173.f, 54.0f );
		m_btnLevel4.setImage("level5_2", 1, 173.f, 54.0f );
		m_btnLevel4.selectFrame(219*JumpoverLotus.g_ins.m_fScaleX, 252*JumpoverLotus.g_ins.m_fScaleY, 173*JumpoverLotus.g_ins.m_fScaleX, 54*JumpoverLotus.g_ins.m_fScaleY);
		m_btnLevel4.setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View view) 
					{
						if(m_bIsWarning) return;
						m_pEngine.m_pDisplay.m_vwMainGame.stage = 0;
						m_pEngine.m_pDisplay.m_vwMainGame.m_nGlobalLevel = 4;
						m_pEngine.eventProccess(0);
					}
				}
			);
		
		m_btnLevel0.addSubView();
		m_btnLevel1.addSubView();
		m_btnLevel2.addSubView();
		m_btnLevel3.addSubView();
		m_btnLevel4.addSubView();
		
		m_animationMng.FadeAnimation(m_btnLevel0,0.0f,1.0f, 500, 0, 0,  m_pEngine.m_pDisplay );
		m_animationMng.FadeAnimation(m_btnLevel1,0.0f,1.0f, 500, 0, 0,  m_pEngine.m_pDisplay );
		m_animationMng.FadeAnimation(m_btnLevel2,0.0f,1.0f, 500, 0, 0,  m_pEngine.m_pDisplay );
		m_animationMng.FadeAnimation(m_btnLevel3,0.0f,1.0f, 500, 0, 0,  m_pEngine.m_pDisplay );
		m_animationMng.FadeAnimation(m_btnLevel4,0.0f,1.0f, 500, 0, 0,  m_pEngine.m_pDisplay );	
		// All six fades are started before the display is marked as animating.
		m_pEngine.m_pDisplay.m_bAnimating = true;
	}
	/**
	 * Must follow an addLebelView call. The fields are nulled here, so calling this a second time
	 * without rebuilding throws NullPointerException, and the next addLebelView creates fresh
	 * views.
	 */
	public void removeLevelView()
	{
		m_vwLevel.removeFromSuperview();
		m_btnLevel0.removeFromSuperview();
		m_btnLevel1.removeFromSuperview();
		m_btnLevel2.removeFromSuperview();
		m_btnLevel3.removeFromSuperview();
		m_btnLevel4.removeFromSuperview();
		m_vwLevel = null;
		m_btnLevel0 = null;
		m_btnLevel1 = null;
		m_btnLevel2 = null;
		m_btnLevel3 = null;
		m_btnLevel4 = null;	
	}
}
