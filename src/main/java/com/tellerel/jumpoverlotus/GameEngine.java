/*
 * Drives the game as a status-based state machine. A repeatedly invoked gameThread advances the
 * logo, title, fade and play states through inner_run, while eventProccess turns user input ids
 * into status changes. Moving between screens goes through a fade: a status and an m_nFadeStatus
 * code are set, GameView.showFade starts an animation, and inner_run acts on the code in GMFADE
 * once that animation has ended. The engine also owns the background and effect MediaPlayers and
 * copies settings and progress to and from DataFile slots.
 */
package com.tellerel.jumpoverlotus;

import android.media.MediaPlayer;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class GameEngine {
	public GameView m_pDisplay;
	public DataFile m_pData;

	String m_strBGM;
	MediaPlayer m_Bgm, m_Sound;
	/**
	 * DataFile appends file names directly to this path, so it must end with a slash.
	 */
	public String m_strRootPath = "/sdcard/frog/";
	
	/* 화면 그리기 모드 */
	static public final int GMLOGO0 = 0;
	static public final int GMLOGO1 = 1;
	static public final int GMLOGO2 = 2;
	static public final int GMLOGO3 = 3;
	static public final int GMLOGO4 = 4;
	static public final int GMLOGO5 = 5;
	static public final int GMFADE = 7;
	static public final int GMTITLE = 10;
	static public final int GMNORMAL = 11;
	static public final int GMSETTING = 12;
	static public final int GMWAITING = 13;
	static public final int GMALBUM = 14;
	static public final int GMTITLE0 = 14;
	static public final int GMTITLE1 = 15;
	static public final int GMTITLE2 = 16;
	static public final int GMLEVEL = 17;
	
	/**
	 * This id is given to logo views in GameView.displayLogo.
	 */
	static public final int VWLOGO = 3;

	/* 창 */
	static public final int WIN_TITLE = 10;
	static public final int WIN_NORMAL = 15;
	static public final int WIN_FROG = 85;
	static public final int WIN_STAGE = 86;
	static public final int WIN_GRASS = 90;
	static public final int WIN_HELP = 100;
	static public final int WIN_DEBUG = 110;
	
	public int m_nGameStatus;
	/**
	 * The five end flags are saved in slot 4 as a comma list and reloaded by readData.
	 */
	public byte m_arrEndFlag[] = new byte [5];
	public int m_bBGMOn;
	public int m_bSoundOn;
	
	int m_nFadeStatus;
	JumpoverLotus m_activity;
	int m_nDelayTime;
	int m_nWindowOffset;
	int m_nWaitTime = 0;
	int m_nCryCount = 0;
	
	int m_nPurchase = 0;

	/* 엔진 초기화 */
	public GameEngine (JumpoverLotus a) {
		m_activity = a;
	}
	
	/* 엔진 시작 */
	void start () {
		// The view is built before the data so that saveData, which reads stage and level from
		// m_pDisplay.m_vwMainGame, can run on first launch.
		m_pDisplay = new GameView(m_activity, this);
		m_pData = new DataFile(this);
		m_bBGMOn = 1;
		m_bSoundOn = 1;
		
		// With no setting.txt yet, the defaults are written at once so the file exists next time.
		// Otherwise the slots are loaded and copied into fields.
		if (m_pData.isExist() == false){
			m_bBGMOn = 1;
			m_bSoundOn = 1;
			saveData();
		}else{
			try {
				m_pData.totalRead();
				readData();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/* 타이머 간격 */
	int getTimerInterval () {
		// These are the calls to skip per logo step. Every other status returns 0, so it advances
		// on each call that is not waiting.
		if (m_nGameStatus == GMLOGO0) return 10;
		if (m_nGameStatus == GMLOGO1) return 40;
		if (m_nGameStatus == GMLOGO2) return 10;
		if (m_nGameStatus == GMLOGO3) return 40;
		if (m_nGameStatus == GMLOGO4) return 70;
		if (m_nGameStatus == GMLOGO5) return 70;
		return 0;
	}
	
	/* 엔진 스레드 */
	void gameThread() throws IOException, IllegalStateException, InterruptedException {
		// Nothing advances while a fade or logo animation runs; GameView.onAnimationEnd clears the
		// flag.
		if (m_pDisplay.isAnimating() == true) return;
		
		// This counts calls up to the interval. For example, in GMLOGO1 (40) the delay climbs from
		// 0 to 40 over 40 calls, and inner_run happens on the 41st, provided m_nWaitTime is 0.
		if (m_nDelayTime < getTimerInterval()) {
			m_nDelayTime++;
			return;
		}
		// The wait is used only after the delay is met, one per call, and the delay is not reset
		// meanwhile. So a wait of 100 costs 100 extra calls.
		if (m_nWaitTime > 0) {
			m_nWaitTime--;
			return;
		}
		inner_run();
		m_nDelayTime = 0;
	}

	/* 스레드 내부처리 */
	void inner_run () throws IllegalStateException, IOException {
		/* 로고 */
		if (m_nGameStatus == GMLOGO0) {
			// Logo steps alternate black and logo images. GMLOGO2 jumps straight to GMLOGO5,
			// bypassing GMLOGO3 and GMLOGO4.
			m_pDisplay.displayLogo("black");
			setGameStatus(GMLOGO1);
		}else if (m_nGameStatus == GMLOGO1) {
			m_pDisplay.displayLogo("logo0");
			setGameStatus(GMLOGO2);
		}else if (m_nGameStatus == GMLOGO2) {
			m_pDisplay.displayLogo("black");
			setGameStatus(GMLOGO5);
		}else if (m_nGameStatus == GMLOGO3) {
			m_pDisplay.displayLogo("logo1");
			setGameStatus(GMLOGO4);
		}else if (m_nGameStatus == GMLOGO4) {
			m_pDisplay.displayLogo("black");
			setGameStatus(GMLOGO5);
		}else if (m_nGameStatus == GMLOGO5) {
			m_pDisplay.displayTitle();
			setGameStatus(GMTITLE1);
		}else if (m_nGameStatus == GMFADE) {
			// This runs after the fade animation ends. It tears down every view and drops the
			// title, setting and album references so they can be collected, then builds the screen
			// chosen by m_nFadeStatus.
			m_pDisplay.clearAllSubView();
			m_pDisplay.m_vwTitle = null;
			m_pDisplay.m_vwSettingView = null;
			m_pDisplay.m_vwAlbum = null;
			System.gc();
			// The codes are: 0 new game after level choice, 1 after a success, 2 after a failure,
			// 3 main game with true flags (title event 1), 4 and 6 back to the title, 5 settings,
			// 7 album.
			if (m_nFadeStatus == 0) {
				playSound("start", 128);
				stopBGM();
				playBGM("board", 100);
				m_pDisplay.m_vwMainGame.initMainView(false);
				m_pDisplay.displayMainGame(false);
				setGameStatus(GMNORMAL);
			}else if (m_nFadeStatus == 1) {
				playSound("start", 128);
				m_pDisplay.m_vwMainGame.endGame();
				m_pDisplay.displayMainGame(false);
				setGameStatus(GMNORMAL);
			}else if (m_nFadeStatus == 2) {
				m_pDisplay.m_vwMainGame.endGame();
				m_pDisplay.displayMainGame(false);
				setGameStatus(GMNORMAL);
			}else if (m_nFadeStatus == 3) {
				stopBGM();
				playBGM("board", 100);
				m_pDisplay.m_vwMainGame.initMainView(true);
				m_pDisplay.displayMainGame(true);
				setGameStatus(GMNORMAL);
			}else if (m_nFadeStatus == 4) {
				m_pDisplay.m_vwMainGame.endGame();
				setGameStatus(GMLOGO5);
			}else if (m_nFadeStatus == 5) {
				m_pDisplay.displaySetting();
				setGameStatus(GMSETTING);
			}else if (m_nFadeStatus == 6) {
				setGameStatus(GMLOGO5);
			}else if (m_nFadeStatus == 7) {
				m_pDisplay.displayAlbum();
				setGameStatus(GMALBUM);
			}
		}else if (m_nGameStatus == GMWAITING) {
			// This is reached once m_nWaitTime has run out, so the result sound plays before the
			// fade starts.
			m_pDisplay.showFade();
			setGameStatus(GMFADE);
		}else if (m_nGameStatus == GMNORMAL) {
			// For an isEnded result of 0 or -1, the engine waits 100 calls, then fades through
			// GMWAITING with code 1 or 2. A result of 2 fades at once with code 6. Any other value
			// keeps play going, and after more than 500 such calls cryFrog runs.
			int nStatus = m_pDisplay.m_vwMainGame.isEnded();
			
			m_nCryCount++;
			if (nStatus == 0) {
				m_nFadeStatus = 1;
				m_nWaitTime = 100;
				m_nCryCount = 0;
				setGameStatus(GMWAITING);
				playSound("seccess", 100);
			}else if (nStatus == -1) {
				m_nFadeStatus = 2;
				m_nWaitTime = 100;
				m_nCryCount = 0;
				setGameStatus(GMWAITING);
				playSound("failed", 100);
			}else if (nStatus == 2) {
				// Here the fade is shown directly, and the 100-call wait delays the GMFADE step
				// that returns to the title.
				m_nWaitTime = 100;
				playSound("seccess", 100);
				m_nCryCount = 0;
				m_pDisplay.showFade();
				setGameStatus(GMFADE);
				m_nFadeStatus = 6;
				m_pDisplay.showFade();
				setGameStatus(GMFADE);
			}else if (m_nCryCount>500) {
				m_pDisplay.m_vwMainGame.cryFrog();
				m_nCryCount = 0;
				playSound("start", 100);
			}
		}else if (m_nGameStatus == GMTITLE1) {
			// The title parts appear in two steps, the second 50 calls after the first.
			m_pDisplay.m_vwTitle.addSubView1();
			setGameStatus(GMTITLE2);
			m_nWaitTime = 50;
		}else if (m_nGameStatus == GMTITLE2) {
			m_pDisplay.m_vwTitle.addSubView2();
			setGameStatus(GMTITLE);
		}
	}

	/* 사용자 이벤트 */
	public void eventProccess (int id_event) {
		// Input is ignored during any animation, so a second fade cannot start while one is
		// running.
		if (m_pDisplay.m_bAnimating == true) return;
		
		try{
			/* 타이틀 이벤트 */
			if (m_nGameStatus == GMTITLE) {
				// Title ids: 0 opens level selection in place, 1 fades with code 3, 2 goes to
				// settings and 3 goes to the album.
				if (id_event == 0) {
					m_pDisplay.m_vwTitle.disableTitleSubView();
					m_pDisplay.m_vwTitle.addLebelView();
					setGameStatus(GMLEVEL);
				}else if (id_event == 1) {
					m_nFadeStatus = 3;
					m_pDisplay.showFade();
					setGameStatus(GMFADE);
				}else if (id_event == 2) {
					m_nFadeStatus = 5;
					m_pDisplay.showFade();
					setGameStatus(GMFADE);
				}else if (id_event == 3) {
					m_nFadeStatus = 7;
					m_pDisplay.showFade();
					setGameStatus(GMFADE);
				}
			}else if (m_nGameStatus == GMLEVEL) {
				// Any event on level selection starts a new game through fade code 0.
				m_nFadeStatus = 0;
				m_pDisplay.showFade();
				setGameStatus(GMFADE);
			}
			/* 설정 창 이벤트 */
			else if (m_nGameStatus == GMSETTING) {
				// Ids 1 and 2 switch BGM on and off, 3 and 4 switch effects on and off, and 5
				// returns to the title. Every event here, known id or not, saves all settings.
				if (id_event == 1) {
					m_bBGMOn = 1;
					// This resumes the track that playBGM last recorded, which was stored even
					// while BGM was off.
					playBGM(m_strBGM, 100);
				}
				if (id_event == 2) {
					m_bBGMOn = 0;
					stopBGM();
				}
				if (id_event == 3) m_bSoundOn = 1;
				if (id_event == 4) m_bSoundOn = 0;
				if (id_event == 5) {
					m_nFadeStatus = 6;
					m_pDisplay.showFade();
					setGameStatus(GMFADE);
				}
				saveData();
			}
			/* Score 보기 이벤트 */
			else if (m_nGameStatus == GMALBUM) {
				if (id_event == 5) {
					m_nFadeStatus = 6;
					m_pDisplay.showFade();
					setGameStatus(GMFADE);
				}
			}
		}catch (IllegalStateException e){
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/* 게임 상태 변경 */
	public void setGameStatus (int nStatus) {
		m_nGameStatus = nStatus;
	}

	/* 배경음 */
	public boolean playBGM(String strBgmNo, int cVolume) throws IllegalStateException, IOException {
		// The name is recorded before the mute check, so turning BGM back on in settings can
		// restart the current track.
		m_strBGM = strBgmNo;
		if (m_bBGMOn == 0) return true;
		// Any previous player is stopped and released first, so only one BGM player is held at a
		// time.
		if (m_Bgm != null){
			if (m_Bgm.isPlaying()) m_Bgm.stop();
			m_Bgm.release();
			m_Bgm = null;
		}
		if (strBgmNo == null) return false;

		// The track is looked up by its trimmed name among the package's raw resources.
		int resID=m_activity.getResources().getIdentifier("com.tellerel.jumpoverlotus:raw/"+strBgmNo.trim(), null,null);

		m_Bgm = MediaPlayer.create(m_activity, resID);
		m_Bgm.setVolume(1.0f, 1.0f);
		m_Bgm.setLooping(true);
		m_Bgm.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (mp.isPlaying()) mp.stop();
				mp.release();
			}
		});
		m_Bgm.start();
		return true;
	}

	/* 배경음 정지*/
	public void stopBGM() throws IllegalStateException, IOException {
		if (m_Bgm != null) {
			m_Bgm.stop();
			m_Bgm.release();
		}
		m_Bgm = null;
	}

	/* 일시 정지 */
	public void pauseBGM() throws IllegalStateException, IOException {
		if (m_Bgm != null) m_Bgm.pause();
	}

	/* BGM 재개 */
	public void resumBGM() throws IllegalStateException, IOException {
		if (m_Bgm != null) m_Bgm.start();
	}

	/* 효과음 */
	public boolean playSound(String strSoundNo, int cVolume) {
		// When effects are muted, this returns true without touching the current effect player.
		if (m_bSoundOn == 0) return true;
		try {
			// Each new effect releases the previous player, so only one effect player is held at a
			// time.
			if (m_Sound != null) {
				m_Sound.release();
				m_Sound = null;
			}
			if (strSoundNo == null) return false;
			int resID=m_activity.getResources().getIdentifier("com.tellerel.jumpoverlotus:raw/"+strSoundNo.trim(), null,null);
			m_Sound = MediaPlayer.create(m_activity, resID);
			m_Sound.setVolume(1.0f, 1.0f);
			m_Sound.setLooping(false);
			m_Sound.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		return true;
	}

	public void stopSound() throws IllegalStateException, IOException {
		if (m_Sound != null) m_Sound.stop();
		m_Sound = null;
	}

	/* 데이터 저장 */
	public void saveData () {
		// Slot layout: 0 stage, 1 global level, 2 BGM flag, 3 sound flag, 4 end flags as a comma
		// list of 5 bytes, 5 purchase flag. All slots are rewritten to setting.txt on each call.
		m_pData.writeInt(0, m_pDisplay.m_vwMainGame.stage);
		m_pData.writeInt(1, m_pDisplay.m_vwMainGame.m_nGlobalLevel);
		m_pData.writeInt(2, m_bBGMOn);
		m_pData.writeInt(3, m_bSoundOn);
		m_pData.writeBytes(4, m_arrEndFlag, 5);
		m_pData.writeInt(5, m_nPurchase);
		try {
			m_pData.totalWrite();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/* 데이터 읽기 */
	void readData () {
		// Only slots 2 to 5 are restored here; slots 0 and 1 are written by saveData but not read
		// back.
		m_bBGMOn = m_pData.readInt(2);
		m_bSoundOn = m_pData.readInt(3);
		// This replaces the array with a new one of length 5, all zeros if the slot was empty.
		m_arrEndFlag = m_pData.readBytes(4, 5);
		m_nPurchase = m_pData.readInt(5);
	}

	/* 구매 권한을 저장 */
	public void savePurchase() {
		// Only slot 5 changes in memory before all slots are written, so the other values held in
		// the slots are kept.
		m_nPurchase = 1;
		m_pData.writeInt(5, m_nPurchase);
		try {
			m_pData.totalWrite();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public Timer mTimer = null;
	public TimerTask mTimerTask = null;
	private int mTaskIntervalInMillis = 300;
	
	
	public void killThread() {
        // This only clears the activity's m_bIsThread flag.
        m_activity.m_bIsThread = false;
	}
}
