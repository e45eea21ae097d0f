/*
 * Checks the album screen in a Robolectric run. A data file whose end flags mark only the third
 * level makes only the third thumbnail enabled. Tapping that thumbnail opens a viewer with that
 * level's picture, which scales in and, after a second tap, moves up and fades to zero alpha.
 * Close and Back both return to the title.
 */
package com.tellerel.jumpoverlotus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zalvaLio.iButton;
import zalvaLio.iView;

/** The album, opened from the title's fourth button. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void finishedLevelsPictureScalesInAndOut() throws Exception {
        // level 3 is finished
        Files.write(new File(dir.getRoot(), "setting.txt").toPath(), "0\n3\n1\n1\n0,0,1,0,0\n0\n".getBytes());
        Play play = new Play(dir.getRoot());
        play.status(GameEngine.GMTITLE);
        play.tap(play.engine.m_pDisplay.m_vwTitle, "m_btnAlbum");
        play.status(GameEngine.GMALBUM);
        Object album = play.engine.m_pDisplay.m_vwAlbum;
        iButton[] thumbs = Play.get(album, "m_arrThumb");
        // Line five of the data file holds one end flag per level, so index 2 is the only enabled
        // thumbnail.
        for (int i = 0; i < 5; i++) assertEquals(i == 2, thumbs[i].isEnabled());

        Play.tap(thumbs[0]);
        // A disabled thumbnail opens no viewer, so the field stays null.
        assertNull(Play.get(album, "m_vwViewer"));
        Play.tap(thumbs[2]);
        iView viewer = Play.get(album, "m_vwViewer");
        assertTrue(play.shows(viewer));
        assertEquals(R.drawable.thumb2, shadowOf(viewer.getDrawable()).getCreatedFromResId());
        // The second tap is sent only after the opening animation has ended.
        play.until(() -> viewer.getAnimation().hasEnded());
        Play.tap(viewer);
        play.until(() -> viewer.frame_origin_y < 0);
        assertEquals(0, viewer.getImageAlpha());

        play.tap(album, "m_btnClose");
        play.status(GameEngine.GMTITLE);
        play.tap(play.engine.m_pDisplay.m_vwTitle, "m_btnAlbum");
        play.status(GameEngine.GMALBUM);
        play.activity.onBackPressed();
        play.status(GameEngine.GMTITLE);
        play.pause();
    }
}
