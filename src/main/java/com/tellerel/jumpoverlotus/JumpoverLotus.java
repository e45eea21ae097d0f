/*
 * Hosts the game screen: onCreate sets up a fullscreen landscape window, banner and interstitial
 * ads, and the GameEngine, then fits a 480x320 design area to the display with one uniform scale
 * factor. onResume restarts background music and starts a helper thread that sends a message about
 * every 10 ms to handler, and each message runs one m_pEngine.gameThread() step on the handler's
 * thread. onPause clears m_bIsThread so that thread ends, then pauses music and writes the game
 * data. The back key is routed by the engine's current game status. The static g_ins lets other
 * classes reach the scale factors.
 */
package com.tellerel.jumpoverlotus;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

public class JumpoverLotus extends Activity {
    /**
     * Set in onCreate. The zalvaLio views read m_fScaleX and m_fScaleY through it in their
     * selectFrame methods, so those methods need onCreate to have run.
     */
    public static JumpoverLotus g_ins = null;

    /**
     * After onCreate, m_fScaleX and m_fScaleY hold the same value: the smaller of the two axis
     * ratios.
     */
    public float m_fScaleX;
    public float m_fScaleY;
    public float m_fDeviceWidth;
    public float m_fDeviceHeight;
    /**
     * Volatile because onResume and onPause write it on the UI thread while the tick thread reads
     * it.
     */
    volatile boolean m_bIsThread;
    GameEngine m_pEngine;
    /**
     * Volatile so the running tick thread sees when a newer thread has replaced it.
     */
    volatile Thread basicThread;
    /**
     * Built while the activity is constructed, so it uses that thread's looper and each engine
     * step runs there, not on the tick thread. Errors are printed and swallowed, so one failed
     * step does not stop later ticks.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                m_pEngine.gameThread();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };
    private InterstitialAd mInterstitialAd;
    /**
     * Each message sent here runs onPause() on this handler's thread.
     */
    Handler handlerExit = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onPause();
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        g_ins = this;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to come before setContentView, which follows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.main);
        AdView mAdView;
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // A failed banner load shows a short Toast with the error code. A successful load does
        // nothing more.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                String message = "Banner Ads loading failed Error Code :" + Integer.toString(errorCode);
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdLoaded() {
            }
        });
        // The interstitial is loaded now and reloaded each time one is closed, so showInterstitial
        // usually has one ready.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));

        // Create ad request.
        requestNewInterstitial();

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A shown interstitial cannot be shown again, so the next one is requested here.
                requestNewInterstitial();
            }
        });
        m_pEngine = new GameEngine(this);

        m_pEngine.start();
        m_fDeviceWidth = getWindowManager().getDefaultDisplay().getWidth();
        m_fDeviceHeight = getWindowManager().getDefaultDisplay().getHeight();

        // Example: an 800x480 display gives 1.667 and 1.5. Both then become 1.5, so the game area
        // is 720x480 and leaves 40 px of margin on each side.
        m_fScaleX = m_fDeviceWidth / 480;
        m_fScaleY = m_fDeviceHeight / 320;

        // keep the aspect ratio by using the smaller scale on both axes
        if (m_fScaleX > m_fScaleY) {
            m_fScaleX = m_fScaleY;
        } else {
            m_fScaleY = m_fScaleX;
        }
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_DEVICE_HASH")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Does nothing if no ad has finished loading. It does not queue the ad for later.
     */
    public void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * A new thread is built on every resume. It posts a tick about every 10 ms until m_bIsThread
     * goes false or a newer thread replaces it. Any Throwable, including an interrupt during sleep,
     * ends it silently.
     */
    void creatThread() {
        // Only builds the thread. onResume starts it.
        basicThread = new Thread(new Runnable() {
            public void run() {
                try {
                    // The identity check lets an older thread quit on its own even when a quick
                    // pause and resume set m_bIsThread back to true before it woke up.
                    while (m_bIsThread && basicThread == Thread.currentThread()) {
                        Thread.sleep(10);
                        handler.sendMessage(handler.obtainMessage());
                    }
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            m_pEngine.resumBGM();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Set before the thread starts so its loop condition holds on the first check.
        m_bIsThread = true;
        creatThread();
        basicThread.start();

    }

    @Override
    public void onPause() {
        // Cleared first so the tick thread stops at its next check. One more tick may still arrive
        // after this.
        m_bIsThread = false;
        super.onPause();


        try {
            m_pEngine.pauseBGM();
            // The totals are written on every pause, not only when the game ends.
            m_pEngine.m_pData.totalWrite();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void onBackPressed() {
        // Back presses are ignored while the display is animating.
        if (m_pEngine.m_pDisplay.m_bAnimating) {
            return;
        }

        // During play, back starts fade 4, switches to GMFADE and saves both the game and the
        // totals.
        if (m_pEngine.m_nGameStatus == GameEngine.GMNORMAL) {

            m_pEngine.m_nFadeStatus = 4;
            m_pEngine.m_pDisplay.showFade();
            m_pEngine.setGameStatus(GameEngine.GMFADE);

            m_pEngine.saveData();
            try {
                m_pEngine.m_pData.totalWrite();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // This check sits before the GMLEVEL branch, which sets GMTITLE. That way one press runs
        // only one of the two branches.
        if (m_pEngine.m_nGameStatus == GameEngine.GMTITLE) {
            m_pEngine.m_pDisplay.m_vwTitle.addSubView3();
        }
        if (m_pEngine.m_nGameStatus == GameEngine.GMLEVEL) {
            m_pEngine.m_nGameStatus = GameEngine.GMTITLE;
            m_pEngine.m_pDisplay.m_vwTitle.removeLevelView();
            m_pEngine.m_pDisplay.m_vwTitle.enableTitleSubView();
        }

        // The settings and album screens both leave through engine event 5.
        if (m_pEngine.m_nGameStatus == GameEngine.GMSETTING) {
            m_pEngine.eventProccess(5);
        }
        if (m_pEngine.m_nGameStatus == GameEngine.GMALBUM) {
            m_pEngine.eventProccess(5);
        }
    }
}
