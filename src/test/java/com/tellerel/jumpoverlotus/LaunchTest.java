/*
 * Starts the game with its data file in a temporary folder and waits for the ticker to reach the
 * title status. It then checks that the four title buttons are in the board layout and that
 * "title" is the selected BGM.
 */
package com.tellerel.jumpoverlotus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** The ticker walks the logos to the title, with its buttons and BGM "title". */
    @Test
    public void launchReachesTheTitle() {
        Play play = new Play(dir.getRoot());
        play.status(GameEngine.GMTITLE);
        Object title = play.engine.m_pDisplay.m_vwTitle;
        for (String button : new String[] {"m_btnNewStart", "m_btnResume", "m_btnSetting", "m_btnAlbum"}) {
            // The field name is the assert message, so a failure names the missing button.
            assertTrue(button, play.shows(Play.get(title, button)));
        }
        assertEquals("title", play.engine.m_strBGM);
        play.pause();
    }
}
