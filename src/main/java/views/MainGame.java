/*
 * Runs one board of a jumping puzzle on an 8 by 8 grid: a frog sits on a stone and jumps along its
 * row or column to the nearest stone ahead of it, and the stone it leaves sinks. startGame parses
 * the current board string from g_data into m_arrInfo and builds the background, grass, frog,
 * stage number, wave and stone views. onTouch turns a tapped stone into a move through isCan, then
 * deleteInfo and render animate it, and onAnimationEnd releases input again. m_bAnimating,
 * m_nPosX, m_nPosY and m_nDirection are shared by all of these steps, and startGame must run
 * before any touch because render and onAnimationEnd use the animations and views it creates.
 * isEnded reports whether moves remain, whether the board failed or was cleared, and it saves
 * progress through the engine, which readData restores and endGame tears the views down.
 */
package views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.tellerel.jumpoverlotus.GameEngine;
import com.tellerel.jumpoverlotus.JumpoverLotus;
import com.tellerel.jumpoverlotus.R;

import zalvaLio.MyImage;
import zalvaLio.iTextView;
import zalvaLio.iView;

/**
 * Serves as the background view, as the touch listener of every stone view, and as the listener
 * passed to the frog's translate animation in render.
 */
public class MainGame extends iView implements View.OnTouchListener, Animation.AnimationListener{

	/**
	 * Each board string in g_data has this many digits: 64 cell digits in row-major order,
	 * followed by the frog's column, row and facing at indices 64, 65 and 66.
	 */
	static int		DATA_LENGTH = 68;
	/**
	 * Drawn frog size in unscaled pixels; every frame is multiplied by the display scale factors
	 * before use.
	 */
	static int		FROG_HEIGHT = 75;
	static int		FROG_WIDTH = 99;
	/**
	 * Drawn stone size, slightly smaller than the cell pitch given by the LONG constants, which
	 * leaves a gap between neighbouring stones.
	 */
	static int		STONE_HEIGHT = 37;
	static int		STONE_LONG_HEIGHT = 38;
	static int		STONE_LONG_WIDTH = 59;
	/**
	 * Grid size; isCan checks bounds against the literal 0 to 7, so it holds only while these stay
	 * 8.
	 */
	static int		STONE_NUM_X = 8;
	static int		STONE_NUM_Y = 8;
	/**
	 * Pixel origin of cell (0,0); a cell's left edge is STONE_POSX + STONE_LONG_WIDTH * x and its
	 * top is STONE_POSY + STONE_LONG_HEIGHT * y, so cell (2,3) starts at (126, 102) before
	 * scaling.
	 */
	static int		STONE_POSX = 8;
	static int		STONE_POSY = -12;
	static int		STONE_WIDTH = 50;

	/**
	 * Stage within the current global level, 0 to 9; it is shown as stage + 1 and wraps to 0 when
	 * the level advances.
	 */
	public 	int				stage;
	
	/**
	 * Increases by one after every ten cleared stages and, together with stage, selects the board
	 * in getDataIndex.
	 */
	public	int				m_nGlobalLevel;
	
	/**
	 * Stone views indexed [row][column]; the slot stays null for water cells and for all of row 0.
	 */
	iView			m_vwStons[][] = new iView[STONE_NUM_Y][STONE_NUM_X];
	/**
	 * Board state indexed [row][column]: a value above 0 is a stone, 0 is water or a stone already
	 * sunk by deleteInfo.
	 */
	int				m_arrInfo[][] = new int[STONE_NUM_Y][STONE_NUM_X];
	iView			m_vwWave0;
	iView			m_vwWave1;
	iTextView 		m_vwStage;
	iView			m_vwDebug;
	iView 	 		m_vwGrass;
	iView 	  		m_vwFrog;
	/**
	 * Frog's current cell column and row; onTouch overwrites them with the target before render
	 * runs.
	 */
	int				m_nPosX;
	int				m_nPosY;
	int				m_nDirection;				//up 0, down 1, left 2, right 3

	MyImage 		m_animationMng = new MyImage();
	GameEngine		m_pEngine;
	/**
	 * Set by render and cleared in onAnimationEnd; while true, onTouch ignores input and isEnded
	 * returns 1.
	 */
	boolean			m_bAnimating;
	
	Activity		m_activity;
	
	/**
	 * Incremented by isEnded up to 1000 and reset on each tap of the debug hotspot; a tap arriving
	 * while it is still below 100 sets m_bAllowSkip.
	 */
	int				m_nDebugCount;
	boolean			m_bAllowSkip;
	boolean			m_bDebug;

	int mapdata_max = 100;
	int level = 0;
	
	byte[] maplist = new byte[mapdata_max];
	byte[] list_c = new byte[4];
	byte[] used = new byte[mapdata_max];
	
	/**
	 * One board per string: the digit at index y * 8 + x is 1 for a stone, and the tail gives the
	 * frog's start, so entry 0 ending "1531" puts the frog at column 1, row 5, facing right (3).
	 */
	String[] g_data = 
		{	"00000000000000000000000000111100001001000110011000011000000000001531", //0
			"00000000000000000001000001111100010001000111110000010000000000003601", //1
			"00000000000000000000000000111000000111000001110000000100000000002331", //2
			"00000000000000000000100000111100001101000011110000001000000000004211", //3
			"00000000000000000000000000011000001111000111111000000000000000006522", //4
			"00000000000000000001110000010100000101100011110000000000000000002531", //5
			"00000000000000000000010000011100001001000010010000011110000000005211", //6
			"00000000000000000001000000100100001110000001110000000000000000003211", //7
			"00000000000000000000000000111100011001101110011100000000000000007522", //8
			"00000000000000000000010000111100001001000010010001111100000000001632", //9
			"00000000000000000010000000011000001111000111010000001100000000002211", //10
			"00000000000000000000011000001100000101000011010000011000000000006222", //11
			"00000000000000000001100000010100001111000001010000000000000000002431", //12
			"00000000000000000000000000001000000111000110000001101100000000004311", //13
			"00000000001011000001100001001000000100100001100000111100000000006422", //14
			"00000000000000000000010000011100000011000010010000010100000000005211", //15
			"00000000000000000000011000110010000111100010010001110000000010001632", //16
			"00000000000000000000000000010000001101000011100000101000000000003311", //17
			"00000000000000000010100001111100000010000001110000000100000000001332", //18
			"00000000000000000010110000011100101010000010101001110100011000006523", //19
			"00000000001010000110110000100000001001000001010000001100000000001232", //20
			"00000000000000000000000000011100001100000001100000011000000000002431", //21
			"00000000000000000000000000111010011100100001010000011000000000001432", //22
			"00000000000110000011111000010100011000010100100001111100000000006223", //23
			"00000000000000000000000000011000001011000010100000010000000000005421", //24
			"00000000000000000001000000011000000101000010011000111100000000006522", //25
			"00000000000000000001100000010010000111000001100000000000000000006321", //26
			"00000000000000000011110000100100001100000010000000001000000000004601", //27
			"00000000000000000000111100011110001111000111100011110000000000000633", //28
			"00000000000000000001100000111100011111100011110000011000000000006422", //29
			"00000000000000000011111001101010001011100000000000001000000000004602", //30
			"00000000000000000011111101001000000111000100011000000000000000007222", //31
			"00000000011100000001001000010010111111101001000010010000000111017723", //32
			"00000000000000000010010001101110000110000111010000001000000000006322", //33
			"00000000000000100001010001000110001110000001001001100000000000006112", //34
			"00000000000000100010011000010100000010100010001000001100000000006112", //35
			"00000000000000000000000001111100001110000001000000100100000000003502", //36
			"00000000000100000010010000000110001110000010001001111000000000001633", //37
			"00000000000000000010010000010110010001000010110000010100000000006322", //38
			"00000000000000000001000000110110011111100110110000001000000000003212", //39
			"00000000001110000001110001110000001000100001110000110100000000006423", //40
			"00000000000000000001111000100000111100110011100000010111000000000433", //41
			"00000000000000000110101101001000000100000011101000010010000000007222", //42
			"00000000000010000001110000111100011101000010011001101000000000006523", //43
			"00000000000010000001100000111110001111100010011000010000000000003603", //44
			"00000000000110000011110011011011010110100011110000110100000000007323", //45
			"00000000000000000001010000101010011111110101010010101010000000007423", //46
			"00000000000010001001100011001100111011110011100000011100000000004113", //47
			"00000000010111001001100011101010110000001101100001000100001000006323", //48
			"00000000001101000111111100010010001001000001000000111100000000001233", //49
			"00000000000100000011000000101010011011000111110000111000000000006323", //50
			"00000000001110000110011001111100001001000111000000000100000000005603", //51
			"00000000000000000011000000111100001011000001000000001000000000004601", //52
			"00000000000000000011101100000010001000100010001011110110000000000633", //53
			"00000000010110000000011000100010101000100100010001100010001010000433", //54
			"00000000000001000010100001111000000010000001111000011110000000005112", //55
			"00000000001101100000111001101010000100110011001000000110000000007423", //56
			"00000000000010000001011000111000000100000010101001001110011000104113", //57
			"00000000000000000010100000010100000011000010011000000000000000006521", //58
			"00000000000000000000000000011100000111000111111000011100000000001531", //59
			"00000000000000000000000000000000000110000111010000101110000000001531", //60
			"00000000011100000111000001011110100011010111001000000110000000000433", //61
			"00000000000010000110100011001111101100001111100000010110000000004113", //62
			"00000000001101000010011001001110010100011110011000011000000110007423", //63
			"00000000000000000010001000100010001111000011100000010000000000003602", //64
			"00000000000000000010100001011010110110000111010001000010000000000433", //65
			"00000000000000000000010000101110010111000101100001100000000011006323", //66
			"00000000000000000000100001111100011101100111010000000000000000006422", //67
			"00000000000000000010010000111000001100000001011000100100000000006522", //68
			"00000000000000000000000000000100001011000001110000011000000000005311", //69
			"00000000000000000100100000011100001010000110010000100000000000002601", //70
			"00000000000000000000110000000010001000100011110000010000000000003601", //71
			"00000000000000000001100000000100001001000110110000110000001001001532", //72
			"00000000000000000000000001011100000100100011010001001000000000006422", //73
			"00000000000000000010010000111000000100000110110000000000000000001531", //74
			"00000000000000000000100000000110000101000011011000011100000011002532", //75
			"00000000000000000000000000001000000111000011110000001100000000004311", //76
			"00000000000000000010011001000011010101000000101000100100000000007322", //77
			"00000000000001000000110000111000001101100110101000000110000000001532", //78
			"00000000001110000111110001000100110001000110111000111000000000006523", //79
			"00000000000000000001001000100010000001100110100000111010000000001532", //80
			"00000000000000000111000001100010011010000010110000010100000000006322", //81
			"00000000011100100001011001111000101010100001010000001000000000000433", //82
			"00000000000000000101110000001001111111100000100010000010000000007323", //83
			"00000000001001000010000100100010011101000000101100010001001001001433", //84
			"00000000000000000011100000100110011100110011011000111000000000001433", //85
			"00000000000000000000000011110110101001101001111100000010000000007523", //86
			"00000000000000000111101000111010000111100010000000000000000000001232", //87
			"00000000001000000111011101000101010001100011110000000100000000002113", //88
			"00000000011110000010000010100000000001000011010001110010000011100333", //89
			"00000000000000000011101001110000011000000111000000111100000000006222", //90
			"00000000001000000101110001101100001001011010001001010011000000000533", //91
			"00000000000001000000111000011100001110000111000001100000000000006222"  //92
		};
	
	/**
	 * 생성자
	 * @param context
	 */
	public MainGame( Context context, GameEngine pEngine ) 
	{
		// The context is cast to Activity, so passing any other Context throws ClassCastException.
		super( context );
		
		m_activity = (Activity) context;
		m_pEngine = pEngine;
	}

	/**
	 * Slot 0 holds stage, slot 1 holds m_nGlobalLevel and five end-flag bytes start at slot 4;
	 * readData must use the same layout.
	 */
	void saveData()
	{
		m_pEngine.m_pData.writeInt( 0, stage );
		m_pEngine.m_pData.writeInt( 1, m_nGlobalLevel );
		m_pEngine.m_pData.writeBytes( 4, m_pEngine.m_arrEndFlag, 5 );
	}
	
	/**
	 * Mirrors saveData slot by slot and replaces the engine's m_arrEndFlag array with the five
	 * bytes read.
	 */
	void readData()
	{
		stage = m_pEngine.m_pData.readInt( 0 );
		m_nGlobalLevel = m_pEngine.m_pData.readInt( 1 );
		m_pEngine.m_arrEndFlag = m_pEngine.m_pData.readBytes( 4, 5 );
	}
	
	/**
	 * Only a true bStart reloads stage and level from storage; false keeps whatever is in memory.
	 */
	public void initMainView( boolean bStart )
	{
		if( bStart )
		{
			readData();
		}		
	}
	
	/**
	 * 애니메이션을 시작
	 */
	public void startGame()
	{
		// Must come before the wave views are created below, since they take mAnimationWave0 and
		// mAnimationWave1 as backgrounds.
		makeWaveanimation();

		int nCurrentIndex = getDataIndex();
		
		// Info 초기화
		for( int y = 0; y < STONE_NUM_Y; y++ )
		{
			for( int x = 0; x < STONE_NUM_X; x++ )
			{
				// Takes a single digit at offset y * 8 + x, so a board string shorter than 64
				// characters throws here.
				String str = g_data[nCurrentIndex].substring( y * STONE_NUM_X + x, y * STONE_NUM_X + x + 1 );

				m_arrInfo[y][x] = Integer.parseInt( str );
			}
		}
		
		// 게구리 위치, 방향 초기화
		m_nPosX = Integer.parseInt( g_data[nCurrentIndex].substring( 64, 65 ) );
		// Single-digit fields, so column, row and facing are each limited to 0 to 9 by the format
		// itself.
		m_nPosY = Integer.parseInt( g_data[nCurrentIndex].substring( 65, 66 ) );
		m_nDirection = Integer.parseInt( g_data[nCurrentIndex].substring( 66, 67 ) );

		// 배경 뷰 추가
		super.removeFromSuperview();
		// The main view reloads its own background and is detached first, so a second startGame
		// does not attach it twice.
		super.initWithImage("bg_back", 0 );
		super.setId( GameEngine.WIN_NORMAL );
		super.addSubView();
		// Every element added below fades from alpha 0 to 1 over 1000 ms, so the whole board
		// appears together.
		m_animationMng.FadeAnimation( this, 0, 1, 1000, 0, 0, m_pEngine.m_pDisplay );

		// 잔디 뷰 추가
		m_vwGrass = new iView(m_activity);
		m_vwGrass.initWithImage("bg0", 0 );
		// Grass strip 480 by 115 unscaled pixels placed at y = 206.
		m_vwGrass.selectFrame( 0, 206 * JumpoverLotus.g_ins.m_fScaleY, 480 * JumpoverLotus.g_ins.m_fScaleX, 115 * JumpoverLotus.g_ins.m_fScaleY );
		m_vwGrass.setId( GameEngine.WIN_GRASS );
		m_vwGrass.addSubView();
		m_animationMng.FadeAnimation( m_vwGrass ,0, 1, 1000,  0, 0, m_pEngine.m_pDisplay );

		// 게구리 뷰 추가
		m_vwFrog = new iView(m_activity);
		m_vwFrog.initWithImage("frog" + m_nDirection + "_0", 0 );
		// Frog image is larger than a cell and offset up-left by (23, 32) so it sits over its
		// stone; at column 1 the left edge is 8 + 59 - 23 = 44 before scaling.
		m_vwFrog.selectFrame( ( STONE_POSX + m_nPosX * STONE_LONG_WIDTH  - 23 ) * JumpoverLotus.g_ins.m_fScaleX, 
							  ( STONE_POSY + m_nPosY * STONE_LONG_HEIGHT - 32 ) * JumpoverLotus.g_ins.m_fScaleY, 
							  FROG_WIDTH * JumpoverLotus.g_ins.m_fScaleX, FROG_HEIGHT * JumpoverLotus.g_ins.m_fScaleY );
		m_vwFrog.setId( GameEngine.WIN_FROG );
		m_pEngine.m_pDisplay.insertView( m_vwFrog );
		m_animationMng.FadeAnimation( m_vwFrog ,0, 1, 1000, 0, 0, m_pEngine.m_pDisplay );
		
		// 스테이지 뷰 추가
		String strStage = "" + (stage+1);
		// Stage label shows the one-based stage number.
		m_vwStage = new iTextView(m_activity);
		m_vwStage.setText(strStage);
		m_vwStage.setTextSize( 22 * JumpoverLotus.g_ins.m_fScaleY );
		m_vwStage.setTypeface( Typeface.create(Typeface.SERIF, Typeface.ITALIC ));
		m_vwStage.setTextColor( Color.WHITE );
		m_vwStage.setId( GameEngine.WIN_STAGE );
		// Stage 9 shows "10", two digits, so the label starts 6 pixels further left to stay
		// aligned.
		if( stage == 9 )
		{
			m_vwStage.selectFrame( 431 * JumpoverLotus.g_ins.m_fScaleX, 277 * JumpoverLotus.g_ins.m_fScaleY, 30 * JumpoverLotus.g_ins.m_fScaleX, 30 * JumpoverLotus.g_ins.m_fScaleY);			
		}
		else
		{
			m_vwStage.selectFrame( 437 * JumpoverLotus.g_ins.m_fScaleX, 277 * JumpoverLotus.g_ins.m_fScaleY, 30 * JumpoverLotus.g_ins.m_fScaleX, 30 * JumpoverLotus.g_ins.m_fScaleY);
		}
		m_vwStage.addSubView();
		m_animationMng.FadeAnimation( m_vwStage, 0, 1, 1000, 0, 0, m_pEngine.m_pDisplay );
		
		//물결 생성
		m_vwWave0 = new iView(m_activity);
		m_vwWave0.setBackgroundDrawable( mAnimationWave0 );
		// Both wave views are parked off-screen at (-1000, -1000) until render or onAnimationEnd
		// centres them on a stone.
		m_vwWave0.selectFrame( -1000, -1000, 140 * JumpoverLotus.g_ins.m_fScaleX, 80 * JumpoverLotus.g_ins.m_fScaleY );
		m_vwWave0.setId( 16 );
		m_pEngine.m_pDisplay.insertView( m_vwWave0 );

		m_vwWave1 = new iView(m_activity);
		m_vwWave1.setBackgroundDrawable( mAnimationWave1 );
		m_vwWave1.selectFrame( -1000, -1000, 140 * JumpoverLotus.g_ins.m_fScaleX, 80 * JumpoverLotus.g_ins.m_fScaleY );
		m_vwWave1.setId( 17 );
		m_pEngine.m_pDisplay.insertView( m_vwWave1 );
		
		
		// 스톤뷰 생성 및 애니메이션 - 하나하나 차이가 생기도록 랜덤 함수를 적용한다.
		for( int y = 0; y < STONE_NUM_Y; y++ )
		{
			// Row 0 never gets a stone view, so any stone marked there exists only in m_arrInfo
			// and cannot be tapped.
			if( y == 0 )
				continue;
			
			for( int x = 0; x < STONE_NUM_X; x++ )
			{
				if( m_arrInfo[y][x] > 0 )
				{
					// Picks one of four stone images, stone0 to stone3, mixing Math.random with
					// the current millisecond; the result is cosmetic only.
					int nIndex = (int) ( Math.random() * 1000 + (System.currentTimeMillis()%1000.0f) ) % 4;
					m_vwStons[y][x] = new iView(m_activity);
					m_vwStons[y][x].initWithImage("stone" + nIndex, 0 );
					m_vwStons[y][x].setOnTouchListener( this );
					// Id encodes the cell as 18 + y * 8 + x, which onTouch decodes back into row
					// and column, so cell (2,3) gets id 44.
					m_vwStons[y][x].setId( 18 + y * STONE_NUM_X + x );
					// Same cell geometry as the frog frame, without the frog's offset.
					m_vwStons[y][x].selectFrame( (STONE_POSX + STONE_LONG_WIDTH * x) * JumpoverLotus.g_ins.m_fScaleX, ( STONE_POSY + STONE_LONG_HEIGHT * y) * JumpoverLotus.g_ins.m_fScaleY, STONE_WIDTH * JumpoverLotus.g_ins.m_fScaleX, STONE_HEIGHT * JumpoverLotus.g_ins.m_fScaleY );
					m_pEngine.m_pDisplay.insertView( m_vwStons[y][x] );

					m_animationMng.FadeAnimation( m_vwStons[y][x],0, 1, 1000, 0, 0, m_pEngine.m_pDisplay );
				}
			}
		}	
		// Tells the display that the fade animations just started are running.
		m_pEngine.m_pDisplay.m_bAnimating = true;

		// Debug hotspot: an invisible 30 by 30 touch area in the top-left corner.
		if( m_bDebug )
		{
			m_vwDebug = new iView(m_activity);
			m_vwDebug.selectFrame(0, 0, 30 * JumpoverLotus.g_ins.m_fScaleX, 30 * JumpoverLotus.g_ins.m_fScaleY);
			m_vwDebug.setOnTouchListener( this );
			m_vwDebug.setId( GameEngine.WIN_DEBUG );
			m_vwDebug.addSubView();
		}
		
	}
	
	/**
	 * 화면의 게임요소를 모두 제거하여 게임을 종료한다.
	 */
	public void endGame()
	{
		// Detaches the background first; each further view is removed only when present, so
		// calling endGame twice is harmless for these fields.
		super.removeFromSuperview();
		
		if( m_vwGrass != null )
		{
			m_vwGrass.removeFromSuperview();
			m_vwGrass = null;
		}

		if( m_vwFrog != null )
		{
			m_vwFrog.removeFromSuperview();
			m_vwFrog = null;
		}
		
		if( m_vwStage != null )
		{
			m_vwStage.removeFromSuperview();
			m_vwStage = null;
		}
		
		if( m_vwWave0 != null )
		{
			m_vwWave0.removeFromSuperview();
			m_vwWave0 = null;
		}
		
		if( m_vwWave1 != null )
		{
			m_vwWave1.removeFromSuperview();
			m_vwWave1 = null;
		}

		// Every stone slot is cleared to null, but only cells still marked as stones are removed
		// from their parent here.
		for( int y = 0; y < STONE_NUM_Y; y++ )
		{
			for( int x = 0; x < STONE_NUM_X; x++ )
			{
				if( m_arrInfo[y][x] > 0 )
				{
					if( m_vwStons[y][x] != null )
					{
						m_vwStons[y][x].removeFromSuperview();						
					}
				}
				
				m_vwStons[y][x] = null;
			}
		}		
		
		// Stops the frog and wave animations before dropping them, so render, cryFrog's stop call
		// and onAnimationEnd need a new startGame to have animations again.
		if( mAnimation != null )
			mAnimation.stop();
		
		if( mAnimationWave0 != null )
			mAnimationWave0.stop();
		
		if( mAnimationWave1 != null )
			mAnimationWave1.stop();
		
		mAnimation = null;
		mAnimationWave0 = null;
		mAnimationWave1 = null;
	
		
	}
		
	/**
	 * Returns 1 while animating or while a move remains, -1 when more than one stone is left with
	 * no move, 0 when the board is cleared and 2 when that clearing also finishes the tenth stage
	 * of a level.
	 */
	public int isEnded()
	{
		//체크리스트
		//오른쪽, 왼쪽, 위, 아래
		//갯수 즉, 게임오버 체크
		//최종, 게임종료 체크		
		if( m_bAnimating )
			return 1;
		
		// In debug mode a pending skip clears the stage without checking the board, with the same
		// stage, level and save handling as a real success.
		if( m_bDebug )
		{
			if( m_bAllowSkip )
			{
				this.stage++;
				if( this.stage > 9 )
				{
					this.stage = 0;
					m_pEngine.m_arrEndFlag[m_nGlobalLevel % 5] = 1;										
					m_nGlobalLevel++;								
					saveData();
					m_bAllowSkip = false;
					return 2;
				}
									
				saveData();
				m_bAllowSkip = false;
				return 0;
			}			
			else if( m_nDebugCount < 1000 )
			{
				// Counts calls to isEnded since the last hotspot tap, capped at 1000 so it cannot
				// overflow.
				m_nDebugCount++;
			}
		}
		//오른쪽, 왼쪽
		for( int x = 0; x < STONE_NUM_X; x++ )
		{
			// Any stone in the frog's row that is not behind it means a move exists, because the
			// nearest stone on that side passes isCan.
			if( x != m_nPosX && m_arrInfo[m_nPosY][x] != 0 )
			{
				if( m_nDirection == 2 && x > m_nPosX )
					continue;
				else if( m_nDirection == 3 && x < m_nPosX )
					continue;
				
				if( m_arrInfo[m_nPosY][x] > 0 )
					return 1;
			}
		}

		//아래, 위
		for( int y = 0; y < STONE_NUM_Y; y++ )
		{
			// Same test along the frog's column, with up (0) excluding rows below and down (1)
			// excluding rows above.
			if( y != m_nPosY && m_arrInfo[y][m_nPosX] != 0 )
			{
				if( m_nDirection == 0 && y > m_nPosY )
					continue;
				else if( m_nDirection == 1 && y < m_nPosY )
					continue;
				
				if( m_arrInfo[y][m_nPosX] > 0 )
					return 1;
			}
		}
		
		//갯수
		int nCount = 0;
		// The frog's own stone is still marked in m_arrInfo, so a cleared board counts exactly 1.
		for( int y = 0; y < STONE_NUM_Y; y++ )
		{
			for( int x = 0; x < STONE_NUM_X; x++ )
			{
				if( m_arrInfo[y][x] > 0 )
					nCount++;
			}
		}
		
		// Adds a "failed" or "success" picture centred at (240, 150) unscaled; it is not stored in
		// a field, so endGame does not remove it.
		iView vw = new iView(m_activity);
		// No move is left here, so more than one stone means the board cannot be finished.
		if( nCount > 1 )
		{
			vw.initWithImage("failed", 0 );
			vw.setCenter( 240 * JumpoverLotus.g_ins.m_fScaleX, 150 * JumpoverLotus.g_ins.m_fScaleY );
			vw.addSubView();
			
			return -1;
		}
		else
		{
			vw.initWithImage("success", 0 );
			vw.setCenter( 240 * JumpoverLotus.g_ins.m_fScaleX, 150 * JumpoverLotus.g_ins.m_fScaleY );
			vw.addSubView();

			// After stage 9 the stage wraps to 0 and the level increases, for example level 1
			// stage 9 becomes level 2 stage 0.
			this.stage++;
			if( this.stage > 9 )
			{		
				this.stage = 0;
				// Marks the finished level in one of five flags; level 7 sets flag 2 because the
				// index wraps modulo 5.
				m_pEngine.m_arrEndFlag[m_nGlobalLevel % 5] = 1;										
				m_nGlobalLevel++;								
				saveData();
				
				return 2;
			}				
		}
		
		// Reached only on a plain success, since the failure branch returns before saving.
		saveData();
		
		return 0;
	}
	
	
	
	/**
	 * 여기에 들어오는 인자는 STONE 좌표
	 * @param nPosX
	 * @param nPosY
	 * @return {0,1,2,3}방향이 맞으면 방향 값을 반환 틀리면, -1 반환	 
	 */
	int isCan( int nPosX, int nPosY )
	{
		// Bounds check on the decoded cell; a touch on a view whose id falls outside the grid ends
		// here.
		if( nPosX < 0 || nPosX > 7 || nPosY < 0 || nPosY > 7 )
			return -1;
		
		//만일 자신의 스톤이라면
		if( nPosX == this.m_nPosX && nPosY == this.m_nPosY )
			return -1;
		//위, 아래, 왼쪽,  오른쪽 을 체크한다.
		if( nPosX != this.m_nPosX && nPosY != this.m_nPosY )
			return -1;
		
		// The frog cannot jump backwards: facing up rejects lower rows, down rejects higher rows,
		// left rejects columns to the right and right rejects columns to the left.
		if( m_nDirection == 0 && nPosY > this.m_nPosY )
			return -1;
		else if( m_nDirection == 1 && nPosY < this.m_nPosY )
			return -1;
		else if( m_nDirection == 2 && nPosX > this.m_nPosX )
			return -1;
		else if( m_nDirection == 3 && nPosX < this.m_nPosX )
			return -1;
		
		int nStartIndex;
		int nLastIndex;
		int nResult = 0;
		int nCount = 0;
		
		//X축
		if( this.m_nPosX != nPosX )
		{
			// The scan range runs from the target to the cell next to the frog, excluding the
			// frog's own stone.
			if( this.m_nPosX > nPosX )
			{
				nStartIndex = nPosX;
				nLastIndex = this.m_nPosX - 1;
				nResult = 2;		//left
			}
			else
			{
				nStartIndex = this.m_nPosX + 1;
				nLastIndex = nPosX;
				nResult = 3;		//right
			}
			
			for( int x = nStartIndex; x <= nLastIndex; x++ )
			{
				if( m_arrInfo[nPosY][x] > 0 )
				{
					nCount++;
				}
			}
			
			// Exactly one stone must lie between the cell after the frog and the target,
			// inclusive, and the touched cell must hold it: it is then the nearest stone in that
			// direction, so the frog never jumps over one.
			if( nCount == 1 && m_arrInfo[nPosY][nPosX] > 0 )
				return nResult;
		}
		//Y축
		else if( this.m_nPosY != nPosY )
		{
			// Example: frog at row 5 tapping row 2 scans rows 2 to 4; if only row 2 holds a stone
			// in that column the move returns 0 (up), while a stone in row 3 as well gives a count
			// of 2 and rejects it.
			if( this.m_nPosY > nPosY )
			{
				nStartIndex = nPosY;
				nLastIndex = this.m_nPosY - 1;
				nResult = 0;		//up
			}
			else
			{
				nStartIndex = this.m_nPosY + 1;
				nLastIndex = nPosY;
				nResult = 1;		//down
			}
			
			for( int y = nStartIndex; y <= nLastIndex; y++ )
			{
				if( m_arrInfo[y][nPosX] > 0 )
				{
					nCount++;
				}
			}
			
			if( nCount == 1 && m_arrInfo[nPosY][nPosX] > 0 )
				return nResult;
		}
				
		return -1;
	}

	
	/**
	 * 스톤과 정보를 지움
	 * @param nPosX
	 * @param nPosY
	 */
	void deleteInfo( int nPosX, int nPosY )
	{
		// Clears the cell first so the board state changes at once, while the stone view keeps
		// shrinking for 500 ms.
		m_arrInfo[nPosY][nPosX] = 0;
		if( m_vwStons[nPosY][nPosX] != null )
		{
			m_pEngine.m_pDisplay.m_bAnimating = true;
			// Scales both axes from 1 to 0 over 500 ms; the view stays in m_vwStons and its
			// parent.
			m_animationMng.ScaleAnimation( m_vwStons[nPosY][nPosX], 1, 0, 1, 0, 500, m_pEngine.m_pDisplay);
			
		}
	}
	
	/**
	 * 개구리를 (sx, sy)에서 (ex, ey)로 점프시킨다.
	 * @param sx
	 * @param ex
	 * @param sy
	 * @param ey
	 */
	public void render( int sx, int ex, int sy, int ey )
	{
		// Saves the frog's current centre because replacing its image with "alpha" may change the
		// frame.
		int center_x = m_vwFrog.frame_center_x;
		int center_y = m_vwFrog.frame_center_y;
		// Jumps are along one axis only, so nGap is the number of cells crossed, and both
		// animations last 150 ms per cell.
		int nGap = Math.abs(sx-ex) + Math.abs(sy-ey);
		
		m_vwFrog.initWithImage("alpha", 0 );
		m_vwFrog.setCenter( center_x, center_y );
		// getJumpFrames replaces mAnimation, so the stop and start that follow act on the new jump
		// frames.
		m_vwFrog.setBackgroundDrawable(getJumpFrames( m_nDirection, nGap ));	//애니메이션객체설정
		mAnimation.stop();
		mAnimation.start();
		// Places the frog directly on the destination stone, 13 pixels above its centre, using the
		// m_nPosX and m_nPosY already set by onTouch.
		m_vwFrog.setCenter( m_vwStons[m_nPosY][m_nPosX].frame_center_x , m_vwStons[m_nPosY][m_nPosX].frame_center_y - 13 * JumpoverLotus.g_ins.m_fScaleY );
		
		// Translates from the old cell's offset back to zero, so the frog, already at its
		// destination, appears to travel there; a jump three cells left runs for 450 ms.
		m_animationMng.TransAnimation( m_activity, m_vwFrog, 0, this, (sx-ex)*STONE_LONG_WIDTH * JumpoverLotus.g_ins.m_fScaleX, 0, (sy-ey)*STONE_LONG_HEIGHT *JumpoverLotus.g_ins.m_fScaleY, 0, nGap * 150  );

		// Blocks further touches until onAnimationEnd.
		m_bAnimating = true;
		
		// Restarts the take-off ripple at the stone the frog just left.
		mAnimationWave0.stop();
		m_vwWave0.setCenter( m_vwStons[sy][sx].frame_center_x, m_vwStons[sy][sx].frame_center_y );
		mAnimationWave0.start();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		//true과 false를 잘 따져야 한다.
		//명심하자
		if( m_bAnimating )
			return true;
		
		// Multi-finger touches are consumed without acting.
		if( event.getPointerCount() > 1 )
			return true;
		
		// Undoes the stone id 18 + y * 8 + x from startGame, which requires GameEngine.WIN_NORMAL
		// + 3 to equal 18.
		int nIndex = (v.getId() - GameEngine.WIN_NORMAL) - 3;
		int nPosX = nIndex % STONE_NUM_X;
		int nPosY = nIndex / STONE_NUM_X;
	
		int nValue;
		
		switch( event.getAction() )
		{
			case MotionEvent.ACTION_DOWN:
			{
				// A tap on the debug hotspot arms a stage skip only if it arrives within 100
				// isEnded calls of the previous tap.
				if( v.getId() == GameEngine.WIN_DEBUG )
				{
					if( m_nDebugCount < 100 )
					{
						m_bAllowSkip = true;
					}
					m_nDebugCount = 0;
				}
				break;
			}
			
			case MotionEvent.ACTION_UP:
			{
				// A move acts on release; isCan returns the new facing or -1.
				nValue = isCan( nPosX, nPosY );
				
				if( nValue >= 0 )
				{
					m_nDirection = nValue;
					
					// The stone under the frog sinks before its position is updated, so it is the
					// departure stone that disappears.
					deleteInfo( this.m_nPosX, this.m_nPosY );
					
					//이전 좌표 보관
					int sx = this.m_nPosX;
					int sy = this.m_nPosY;
	
					//현재 좌표 보관
					this.m_nPosX = nPosX;
					// The target becomes the frog's cell before render, which reads the new
					// position for placement.
					this.m_nPosY = nPosY;
					
					// Passes old and new coordinates in the order render expects: start x, end x,
					// start y, end y.
					render( sx, nPosX, sy, nPosY );
					m_pEngine.playSound("eff_start", 100 );					
				}
				break;
			}
		}
		
		return true;
	}
	
	// Animation
	AnimationDrawable mAnimation;
	
	/**
	 * Builds a one-shot jump of take-off, flight and rest frames for the given facing (0 to 3) and
	 * stores it in mAnimation as well as returning it.
	 */
	public AnimationDrawable getJumpFrames( int nDirection, int nGap )
	{
		mAnimation = new AnimationDrawable();

		int RESOURCE[][] = 
			{	{ R.drawable.frog0_1, R.drawable.frog0_2, R.drawable.frog0_0 }, 
				{ R.drawable.frog1_1, R.drawable.frog1_2, R.drawable.frog1_0 },
				{ R.drawable.frog2_1, R.drawable.frog2_2, R.drawable.frog2_0 },
				{ R.drawable.frog3_1, R.drawable.frog3_2, R.drawable.frog3_0 } };
		
		// Splits the jump time 60 / 40 / 1 percent; with nGap 3 the total is 450 ms and the frames
		// last 270, 180 and 4 ms after truncation.
		float fDurationPercent[] = { 0.6f, 0.4f, 0.01f };
		BitmapDrawable drawable;		    
		int nResourceId;		
		
		int nTotalTime = 150 * nGap;
		
		for( int i = 0; i < RESOURCE[nDirection].length; i++ )
		{
			nResourceId = RESOURCE[nDirection][i];
		    drawable = (BitmapDrawable) m_activity.getResources().getDrawable(nResourceId);
		    mAnimation.addFrame(drawable, (int)(nTotalTime * fDurationPercent[i]) );	    
		}
		
		// One-shot, so the frog stays on the last frame, its resting pose.
		mAnimation.setOneShot(true);
		
		return mAnimation;
	}
	
	/**
	 * Plays a short cry in the frog's current facing, stopping and replacing whatever mAnimation
	 * held.
	 */
	public void cryFrog()
	{
		int nDirection = m_nDirection;
		
		if( mAnimation != null )
			mAnimation.stop();
		
		mAnimation = null;
		mAnimation = new AnimationDrawable();

		int RESOURCE[][] = 
			{	{ R.drawable.frog0_0, R.drawable.frog0_0_, R.drawable.frog0_0 }, 
				{ R.drawable.frog1_0, R.drawable.frog1_0_, R.drawable.frog1_0 },
				{ R.drawable.frog2_0, R.drawable.frog2_0_, R.drawable.frog2_0 },
				{ R.drawable.frog3_0, R.drawable.frog3_0_, R.drawable.frog3_0 } };
		
		// Of 800 ms the rest frames take 80 ms each and the crying frame 640 ms.
		float fDurationPercent[] = { 0.1f, 0.8f, 0.1f };
		BitmapDrawable drawable;		    
		int nResourceId;		
		
		int nTotalTime = 800;
		
		for( int i = 0; i < RESOURCE[nDirection].length; i++ )
		{
			nResourceId = RESOURCE[nDirection][i];
		    drawable = (BitmapDrawable) m_activity.getResources().getDrawable(nResourceId);
		    mAnimation.addFrame(drawable, (int)(nTotalTime * fDurationPercent[i]) );	    
		}
		
		mAnimation.setOneShot(true);		
		m_vwFrog.setBackgroundDrawable(mAnimation);
		mAnimation.start();
	}
	
	
	AnimationDrawable mAnimationWave0;
	AnimationDrawable mAnimationWave1;
	/**
	 * Creates fresh wave animations and an empty mAnimation, so startGame must call it before the
	 * views that use them.
	 */
	void makeWaveanimation()
	{
		mAnimation = new AnimationDrawable();
		mAnimationWave0 = new AnimationDrawable();
		mAnimationWave1 = new AnimationDrawable();
		
		int RESOURCE[] = 
			{	  R.drawable.wave0001, R.drawable.wave0002, R.drawable.wave0003, R.drawable.wave0004, R.drawable.wave0005, R.drawable.wave0006
				, R.drawable.wave0007, R.drawable.wave0008, R.drawable.wave0009, R.drawable.wave0010, R.drawable.wave0011 };
		
		BitmapDrawable drawable;		    
		int nResourceId;				
		
		for( int i = 0; i < RESOURCE.length; i++ )
		{
			nResourceId = RESOURCE[i];
			drawable = (BitmapDrawable) m_activity.getResources().getDrawable(nResourceId);
			// Both waves share the same 11 drawables at 100 ms each, so a ripple lasts 1.1 s and
			// plays once per start.
			mAnimationWave0.addFrame(drawable, 100 );
			mAnimationWave1.addFrame(drawable, 100 );
		}
		
		mAnimationWave0.setOneShot(true);
		mAnimationWave1.setOneShot(true);
	}
	
	
	int getDataIndex()
	{
		// Each global level has ten stages, so level 2, stage 3 selects g_data[23]. Past the last
		// board the index starts again from g_data[0].
		return ( m_nGlobalLevel * 10 + stage ) % g_data.length;
	}


	@Override
	public void onAnimationEnd(Animation animation) 
	{
		// Clears the touch lock, then plays the landing ripple on the stone at the frog's new
		// cell.
		m_bAnimating = false;
		
		mAnimationWave1.stop();
		m_vwWave1.setCenter( m_vwStons[m_nPosY][m_nPosX].frame_center_x, m_vwStons[m_nPosY][m_nPosX].frame_center_y );
		mAnimationWave1.start();	
		
		m_pEngine.playSound("eff_end", 100 );
	}

	/**
	 * Only the end of the translate animation needs handling; repeat and start do nothing.
	 */
	@Override
	public void onAnimationRepeat(Animation animation) 
	{

	}

	@Override
	public void onAnimationStart(Animation animation) 
	{
		
	}	
	
}
