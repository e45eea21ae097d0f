package com.tellerel.jumpoverlotus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.google.android.gms.ads.InterstitialAd;

import zalvaLio.iView;

/** The game's jobs from the title on, played as a user plays them. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Each call builds a fresh activity on the same folder, so a second title() reads what an
     * earlier one saved.
     */
    Play title() {
        Play play = new Play(dir.getRoot());
        play.status(GameEngine.GMTITLE);
        return play;
    }

    /** From the title's Start to the board of a level. */
    void newGame(Play play, int level) {
        play.tap(play.engine.m_pDisplay.m_vwTitle, "m_btnNewStart");
        play.status(GameEngine.GMLEVEL);
        play.tap(play.engine.m_pDisplay.m_vwTitle, "m_btnLevel" + level);
        play.status(GameEngine.GMNORMAL);
    }

    /**
     * Tests call this after a pause or a settings tap, both of which write the file.
     */
    List<String> dataFile() throws Exception {
        return Files.readAllLines(new File(dir.getRoot(), "setting.txt").toPath());
    }

    /**
     * Counts board children whose ids lie in the 64 values from 18 to 81; for example, id 18
     * counts and id 82 does not.
     */
    int stoneViews(Play play) {
        int n = 0;
        for (int i = 0; i < play.board().getChildCount(); i++) {
            int id = play.board().getChildAt(i).getId();
            if (id >= 18 && id < 18 + 64) n++;
        }
        return n;
    }

    /** Start, level select with five levels, a level's board with its stones and frog. */
    @Test
    public void newGameOpensTheLevelsBoard() {
        Play play = title();
        // Kept so that, once the level opens, the test can check that the title's player reached
        // END.
        MediaPlayer titleBgm = play.engine.m_Bgm;
        play.tap(play.engine.m_pDisplay.m_vwTitle, "m_btnNewStart");
        play.status(GameEngine.GMLEVEL);
        for (int i = 0; i < 5; i++) assertTrue(play.shows(Play.get(play.engine.m_pDisplay.m_vwTitle, "m_btnLevel" + i)));
        play.tap(play.engine.m_pDisplay.m_vwTitle, "m_btnLevel2");
        play.status(GameEngine.GMNORMAL);
        assertEquals("board", play.engine.m_strBGM);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(titleBgm).getState());
        // The board text is read from g_data[20]. Its first 64 characters are the cells, where any
        // character other than 0 is a stone, and characters 64 and 65 are the frog's column and
        // row digits.
        String[] data = Play.get(play.game(), "g_data");
        String grid = data[20];
        // For example, a grid with 12 nonzero characters expects 12 stone views on the board.
        assertEquals(grid.substring(0, 64).replace("0", "").length(), stoneViews(play));
        assertEquals(grid.charAt(64) - '0', (int) Play.get(play.game(), "m_nPosX"));
        assertEquals(grid.charAt(65) - '0', (int) Play.get(play.game(), "m_nPosY"));
        assertTrue(play.shows(Play.get(play.game(), "m_vwFrog")));
        play.pause();
    }

    /** Level 1, stage 1: the frog at (1,5) faces right; its only hop is to (2,5). */
    @Test
    public void aHopMovesTheFrogAndSinksTheStoneLeft() {
        Play play = title();
        newGame(play, 0);
        int[][] info = Play.get(play.game(), "m_arrInfo");
        iView[][] stones = Play.get(play.game(), "m_vwStons");
        play.hop(3, 3);  // off its row and column
        play.hop(5, 5);  // past the nearest stone
        assertEquals(1, (int) Play.get(play.game(), "m_nPosX"));
        // Before the hop, the frog's own cell (1,5) holds a stone; m_arrInfo is indexed
        // [row][column].
        assertEquals(1, info[5][1]);
        // Takes the stone view under the frog now, to check after the hop that it has an animation
        // set.
        View left = stones[5][1];
        play.hop(2, 5);
        assertEquals(2, (int) Play.get(play.game(), "m_nPosX"));
        assertEquals(5, (int) Play.get(play.game(), "m_nPosY"));
        // The cell the frog left is cleared, which is how a hop sinks the stone behind it.
        assertEquals(0, info[5][1]);
        assertNotNull(left.getAnimation());
        play.pause();
    }

    /** A solved stage saves the next one, which Continue opens after a new start. */
    @Test
    public void solvedStageLeadsOnAndContinueOpensIt() throws Exception {
        Play play = title();
        newGame(play, 2);
        // playTo(true) searches for a route that leaves one stone and hops along it.
        play.playTo(true);
        // Waiting for stage 1 in normal play shows that the solved stage 0 led on to the next
        // stage.
        play.until(() -> play.engine.m_nGameStatus == GameEngine.GMNORMAL && play.game().stage == 1);
        play.status(GameEngine.GMNORMAL);
        play.activity.onBackPressed();
        play.status(GameEngine.GMTITLE);
        // Pausing writes the data file that the asserts below read.
        play.pause();
        assertEquals("1", dataFile().get(0));
        assertEquals("2", dataFile().get(1));

        Play next = title();
        next.tap(next.engine.m_pDisplay.m_vwTitle, "m_btnResume");
        next.status(GameEngine.GMNORMAL);
        assertEquals(1, next.game().stage);
        assertEquals(2, next.game().m_nGlobalLevel);
        next.pause();
    }

    /** A dead end replays the stage; the tenth stage sets the level's end flag and goes to the title. */
    @Test
    public void failedStageRepeatsAndTheTenthEndsTheLevel() throws Exception {
        // Starts at stage 9 of level 3 with no end flags set. The lines are stage, level, BGM,
        // sound, end flags and one further slot.
        Files.write(new File(dir.getRoot(), "setting.txt").toPath(), "9\n3\n1\n1\n0,0,0,0,0\n0\n".getBytes());
        Play play = title();
        play.tap(play.engine.m_pDisplay.m_vwTitle, "m_btnResume");
        play.status(GameEngine.GMNORMAL);
        // A dead end passes through the waiting status and then replays the same stage 9.
        play.playTo(false);
        play.until(() -> play.engine.m_nGameStatus == GameEngine.GMWAITING);
        play.status(GameEngine.GMNORMAL);
        assertEquals(9, play.game().stage);

        // Solving stage 9, the tenth, sets end flag 3, moves on to level 4 stage 0 and returns to
        // the title.
        play.playTo(true);
        play.status(GameEngine.GMTITLE);
        assertEquals(1, play.engine.m_arrEndFlag[3]);
        assertEquals(4, play.game().m_nGlobalLevel);
        assertEquals(0, play.game().stage);
        play.pause();
        // Flag index 3 is now 1 in the saved comma list.
        assertEquals("0,0,0,1,0", dataFile().get(4));
    }

    /** BGM and sound off act at once, are saved, and the next start reads them. */
    @Test
    public void settingsActAtOnceAndAreKept() throws Exception {
        Play play = title();
        play.tap(play.engine.m_pDisplay.m_vwTitle, "m_btnSetting");
        play.status(GameEngine.GMSETTING);
        Object setting = play.engine.m_pDisplay.m_vwSettingView;
        play.tap(setting, "m_bgmOff");
        play.tap(setting, "m_soundOff");
        // With BGM off, m_Bgm is null, and it stays null after returning to the title.
        assertNull(play.engine.m_Bgm);
        assertEquals(0, play.engine.m_bSoundOn);
        assertEquals("0", dataFile().get(2));
        assertEquals("0", dataFile().get(3));
        play.tap(setting, "m_btnClose");
        play.status(GameEngine.GMTITLE);
        assertNull(play.engine.m_Bgm);
        play.pause();

        // A new Play reads the saved settings when it starts.
        Play next = title();
        assertEquals(0, next.engine.m_bBGMOn);
        assertEquals(0, next.engine.m_bSoundOn);
        next.tap(next.engine.m_pDisplay.m_vwTitle, "m_btnSetting");
        next.status(GameEngine.GMSETTING);
        next.tap(next.engine.m_pDisplay.m_vwSettingView, "m_bgmOn");
        // Turning BGM on gives the engine a playing player again.
        assertTrue(next.engine.m_Bgm.isPlaying());
        next.pause();
    }

    /** Back in a game, on level select, on the title (No, then Yes) and in settings. */
    @Test
    public void backKey() throws Exception {
        Play play = title();
        newGame(play, 1);
        play.activity.onBackPressed();
        play.status(GameEngine.GMTITLE);
        assertEquals("1", dataFile().get(1));

        play.tap(play.engine.m_pDisplay.m_vwTitle, "m_btnNewStart");
        play.status(GameEngine.GMLEVEL);
        play.activity.onBackPressed();
        // Back from level select sets the title status at once and leaves the title's Start button
        // enabled.
        assertEquals(GameEngine.GMTITLE, play.engine.m_nGameStatus);
        assertTrue(((View) Play.get(play.engine.m_pDisplay.m_vwTitle, "m_btnNewStart")).isEnabled());

        play.tap(play.engine.m_pDisplay.m_vwTitle, "m_btnSetting");
        play.status(GameEngine.GMSETTING);
        play.activity.onBackPressed();
        play.status(GameEngine.GMTITLE);

        Object title = play.engine.m_pDisplay.m_vwTitle;
        // Back on the title asks to quit, and the quit text replaces the title buttons.
        play.activity.onBackPressed();
        assertTrue(play.shows(Play.get(title, "m_vwQuitText")));
        assertFalse(play.shows(Play.get(title, "m_btnNewStart")));
        // No removes the quit text, leaving its field null, and shows the buttons again.
        play.tap(title, "m_btnNo");
        assertTrue(play.shows(Play.get(title, "m_btnNewStart")));
        assertNull(Play.get(title, "m_vwQuitText"));
        play.status(GameEngine.GMTITLE);
        play.activity.onBackPressed();
        // The data file is deleted first, so the exists check below shows that Yes writes it.
        new File(dir.getRoot(), "setting.txt").delete();
        play.tap(title, "m_btnYes");
        assertTrue(play.activity.isFinishing());
        // Yes finishes the activity and clears its ticker flag.
        assertFalse(play.activity.m_bIsThread);
        assertTrue(new File(dir.getRoot(), "setting.txt").exists());
        play.pause();
    }

    /** About 500 ticks on a board with no end make the frog cry. */
    @Test
    public void idleFrogCries() {
        Play play = title();
        newGame(play, 0);
        View frog = Play.get(play.game(), "m_vwFrog");
        assertNull(frog.getBackground());
        // Play.until keeps the ticker running until the background becomes a frame animation,
        // whose frame 1 is the frog3_0_ picture.
        play.until(() -> frog.getBackground() instanceof AnimationDrawable);
        AnimationDrawable cry = (AnimationDrawable) frog.getBackground();
        assertEquals(R.drawable.frog3_0_, shadowOf(cry.getFrame(1)).getCreatedFromResId());
        play.pause();
    }

    /** Pause stops the ticker and BGM and writes the data file; resume starts both again. */
    @Test
    public void pauseAndResume() throws Exception {
        Play play = new Play(dir.getRoot());
        // Pausing right after construction already writes the data file, and the ticker thread
        // ends within a second.
        play.pause();
        assertTrue(dataFile().size() > 0);
        play.activity.basicThread.join(1000);
        assertFalse(play.activity.basicThread.isAlive());
        // Resuming starts the ticker again, and it walks on to the title.
        play.controller.resume();
        play.status(GameEngine.GMTITLE);
        MediaPlayer bgm = play.engine.m_Bgm;
        play.pause();
        // The same player object stops on pause and plays again on resume.
        assertFalse(bgm.isPlaying());
        play.controller.resume();
        assertTrue(bgm.isPlaying());
        play.pause();

        Play next = new Play(dir.getRoot());
        // After a first run, the saved defaults keep BGM and sound on, as 1.
        assertEquals(1, next.engine.m_bBGMOn);
        assertEquals(1, next.engine.m_bSoundOn);
        next.pause();
    }

    /** The purchase flag that savePurchase stores is read by the next start. */
    @Test
    public void purchaseIsKept() {
        Play play = new Play(dir.getRoot());
        play.engine.savePurchase();
        play.pause();
        Play next = new Play(dir.getRoot());
        assertEquals(1, next.engine.m_nPurchase);
        next.pause();
    }

    /** Start and Continue show a loaded interstitial; a closed one is requested again. */
    @Test
    public void startAndContinueShowTheInterstitial() {
        Play play = title();
        // The activity's interstitial is loaded by the time the title shows.
        InterstitialAd ad = Play.get(play.activity, "mInterstitialAd");
        assertTrue(ad.isLoaded());
        ((View) Play.get(play.engine.m_pDisplay.m_vwTitle, "m_btnNewStart")).performClick();
        // The click runs through performClick alone, without idling the looper, so this check sees
        // the ad just after it is shown.
        assertFalse(ad.isLoaded());
        play.status(GameEngine.GMLEVEL);
        // A new ad is loaded by the time the level select status is reached.
        assertTrue(ad.isLoaded());
        play.activity.onBackPressed();
        ((View) Play.get(play.engine.m_pDisplay.m_vwTitle, "m_btnResume")).performClick();
        assertFalse(ad.isLoaded());
        play.status(GameEngine.GMNORMAL);
        assertTrue(ad.isLoaded());
        play.pause();
    }
}
