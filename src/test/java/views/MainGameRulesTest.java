package views;

import static org.junit.Assert.assertEquals;

import com.tellerel.jumpoverlotus.Play;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The board's rules: where the frog may hop (isCan) and how a stage ends (isEnded). */
@RunWith(RobolectricTestRunner.class)
public class MainGameRulesTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    Play play;
    MainGame game;

    @Before
    public void startGame() {
        play = new Play(dir.getRoot());
        game = play.engine.m_pDisplay.m_vwMainGame;
    }

    @After
    public void pauseGame() {
        play.pause();
    }

    /** Puts the frog at (x, y) facing dir on a board with stones at the given cells. */
    void board(int x, int y, int dir, int... cells) {
        game.m_arrInfo = new int[8][8];
        game.m_arrInfo[y][x] = 1;
        for (int i = 0; i < cells.length; i += 2) game.m_arrInfo[cells[i + 1]][cells[i]] = 1;
        game.m_nPosX = x;
        game.m_nPosY = y;
        game.m_nDirection = dir;
    }

    @Test
    public void isCanTakesTheNearestStoneInFrontOrBeside() {
        board(3, 3, 0, 3, 1, 3, 2, 1, 3, 6, 3, 3, 5, 5, 5);
        assertEquals(0, game.isCan(3, 2));   // up, the nearest stone
        assertEquals(-1, game.isCan(3, 1));  // up, past the nearest
        assertEquals(2, game.isCan(1, 3));   // left
        assertEquals(3, game.isCan(6, 3));   // right
        assertEquals(-1, game.isCan(7, 3));  // past it onto an empty cell
        assertEquals(-1, game.isCan(3, 5));  // down: behind a frog facing up
        assertEquals(-1, game.isCan(5, 5));  // off its row and column
        assertEquals(-1, game.isCan(3, 3));  // its own stone
        assertEquals(-1, game.isCan(0, 11)); // off the grid (the debug view's id)

        game.m_nDirection = 1;
        assertEquals(1, game.isCan(3, 5));
        assertEquals(-1, game.isCan(3, 2));
        game.m_nDirection = 2;
        assertEquals(-1, game.isCan(6, 3));
        game.m_nDirection = 3;
        assertEquals(-1, game.isCan(1, 3));
    }

    @Test
    public void isEndedTellsPlayFailureSuccessAndTheLevelsEnd() {
        board(3, 3, 3, 5, 3);
        assertEquals(1, game.isEnded());
        board(3, 3, 3);
        game.m_bAnimating = true;            // a hop still runs
        assertEquals(1, game.isEnded());
        game.m_bAnimating = false;
        board(3, 3, 3, 1, 3);                // the only stone lies behind the frog
        assertEquals(-1, game.isEnded());

        game.stage = 4;
        game.m_nGlobalLevel = 1;
        board(3, 3, 3);
        assertEquals(0, game.isEnded());
        assertEquals(5, game.stage);

        game.stage = 9;
        assertEquals(2, game.isEnded());
        assertEquals(0, game.stage);
        assertEquals(2, game.m_nGlobalLevel);
        assertEquals(1, play.engine.m_arrEndFlag[1]);
        assertEquals(0, play.engine.m_pData.readInt(0));
        assertEquals(2, play.engine.m_pData.readInt(1));
        assertEquals(1, play.engine.m_pData.readBytes(4, 5)[1]);

        game.stage = 3;
        game.m_nGlobalLevel = 9;             // past the last of the 93 boards
        game.startGame();
        assertEquals(1, game.m_nPosX);
        assertEquals(5, game.m_nPosY);
    }
}
