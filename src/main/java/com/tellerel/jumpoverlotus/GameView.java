/*
 * Manages the views inside the activity's FrameLayoutStart AbsoluteLayout. Each display method
 * clears the layout and adds one screen, while logo and fade views are added and animated from
 * transparent to opaque. As the listener for those animations, it sets m_bAnimating when one
 * starts and clears it when it ends; GameEngine checks this flag before advancing or accepting
 * input. The main game view is created once in the constructor and reused, while the title,
 * settings and album views are rebuilt on each visit.
 */
package com.tellerel.jumpoverlotus;

import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;

import zalvaLio.MyImage;
import zalvaLio.iView;

import java.io.IOException;

import views.MainGame;
import views.ScoreView;
import views.SettingView;
import views.TitleView;

public class GameView implements Animation.AnimationListener{

	JumpoverLotus m_activity;
	GameEngine m_pEngine;
	MyImage m_animationManager = new MyImage();
	
	/* 보기 */
	iView m_leftView;
	iView m_rightView;
	public MainGame m_vwMainGame;
	public TitleView m_vwTitle;
	SettingView m_vwSettingView;
	ScoreView m_vwAlbum;

	/* 애니메이션 */
	public boolean m_bAnimating;

	/* 보기 설정 */
	GameView (JumpoverLotus activity, GameEngine pEngine) {
		m_activity = activity;
		m_pEngine = pEngine;
		
		/* 게임 화면 뷰 */
		m_vwMainGame = new MainGame(m_activity, m_pEngine);
	}

	/* 애니메이션 */
	boolean isAnimating () {
		return m_bAnimating;
	}

	/* 로고 표시 */
	public void displayLogo (String logoName) {
		View oldView = getViewWithTag(2);
		if (oldView != null) oldView.setId(2);

		iView view = new iView(m_activity);
		view.initWithImage(logoName, 0);
		view.setId(GameEngine.VWLOGO);
		view.addSubView();
		// The logo fades in over 2000 ms with this object as listener, so onAnimationEnd releases
		// the engine.
		m_animationManager.FadeAnimation(view, 0.0f, 1.0f, 2000, 0, 0, this);
		m_bAnimating = true;
	}

	/* 타이틀 화면 뷰 */
	public void displayTitle () {
		clearAllSubView();
		try {
			// Title music starts before the title view is built, and playback errors are only
			// printed.
			m_pEngine.playBGM("title", 128);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		m_vwTitle = new TitleView(m_activity);
		m_vwTitle.initTitleView(m_pEngine);
		m_vwTitle.addSubView();
	}
	
	/* 게임 화면 뷰 */
	public void displayMainGame (boolean bContinue) {
		clearAllSubView();
		
		m_vwMainGame.startGame();
	}
	
	/* 설정 뷰 */
	public void displaySetting () {
		clearAllSubView();
		
		m_vwSettingView = new SettingView(m_activity);
		m_vwSettingView.initSettingView(m_pEngine);
		m_vwSettingView.addSubView();
	}
	
	/* Score 보기 */
	public void displayAlbum () {
		clearAllSubView();
		
		m_vwAlbum = new ScoreView(m_activity);
		m_vwAlbum.initScoreView(m_pEngine);
		m_vwAlbum.addSubView();
	}
	
	/* 페이드 */
	public void showFade () {
		iView view = new iView(m_activity);
		view.initWithImage("black", 0);
		view.addSubView();
		// This is a 1500 ms fade to black. GameEngine runs the GMFADE step only after it ends, so
		// the screen switch happens under full black.
		m_animationManager.FadeAnimation(view, 0.0f, 1.0f, 1500, 0, 0, this);
		m_bAnimating = true;
	}
	
	/* 보기 삽입 */
	public void insertView (iView view) {
		AbsoluteLayout rootLayout = 
			(AbsoluteLayout) m_activity.findViewById(R.id.FrameLayoutStart);

		boolean bResult = false;
		// Children are kept ordered by id. The first child whose id is not below the new view's id
		// is either replaced (equal id) or shifted after it. For example, with ids 2,5,9, id 5
		// replaces index 1, id 6 goes in at index 2, and id 10 falls through to addSubView at the
		// end.
		for (int i=0; i<rootLayout.getChildCount(); i++) {
			View view_child = rootLayout.getChildAt(i);
			if (view_child.getId() < view.getId()) continue;
			if (view_child.getId() == view.getId()) {
				view_child.clearAnimation();
				rootLayout.removeView(view_child);
				view.insertSubviewAt(i);
			}else {
				view.insertSubviewAt(i);
			}
			bResult = true;
			break;
		}
		if (bResult == false) view.addSubView();
	}

	/* 보기 찾기 */
	View getViewWithTag (int id) {
		AbsoluteLayout rootLayout = 
			(AbsoluteLayout) m_activity.findViewById(R.id.FrameLayoutStart);
		return rootLayout.findViewById(id);
	}

	/* 서브 보기 모두 지우기 */
	void clearAllSubView () {
		AbsoluteLayout rootLayout = 
			(AbsoluteLayout) m_activity.findViewById(R.id.FrameLayoutStart);

		// Each child's animation is cleared before all children are removed.
		for (int i=0; i<rootLayout.getChildCount(); i++) {
			View view2 = rootLayout.getChildAt(i);
			view2.clearAnimation();
		}
		rootLayout.removeAllViews();
	}

	/* 마스크 뷰 추가 */
	public void addMaskView (){
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// Clearing the flag lets GameEngine.gameThread and eventProccess proceed again.
		m_bAnimating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
