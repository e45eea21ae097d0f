/*
 * Exercises DataFile against a temporary folder, using a GameEngine with a null context whose root
 * path points at a frog subfolder. The file therefore lands in frog/setting.txt under the
 * temporary root. One test writes int and byte slots and reads them back through a second
 * DataFile. The other reads with no file, then with an empty one, and expects zeros in both cases.
 */
package com.tellerel.jumpoverlotus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The data file: its slots, written and read back, and a missing or empty file. */
public class DataFileTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    DataFile dataFile() {
        GameEngine engine = new GameEngine(null);
        engine.m_strRootPath = dir.getRoot().getPath() + "/frog/";
        return new DataFile(engine);
    }

    @Test
    public void slotsSurviveAWriteAndARead() throws Exception {
        DataFile data = dataFile();
        assertFalse(data.isExist());          // and makes the folder to write in
        data.writeInt(0, 7);
        // Five bytes go into slot 4; readBytes(4, 5) below returns the same five.
        data.writeBytes(4, new byte[] {1, 0, 1, 0, 1}, 5);
        data.writeInt(5, 1);
        data.totalWrite();

        DataFile next = dataFile();
        assertTrue(next.isExist());
        assertTrue(next.totalRead());
        assertEquals(7, next.readInt(0));
        // Slot 2 was never written, so it reads as 0.
        assertEquals(0, next.readInt(2));
        assertArrayEquals(new byte[] {1, 0, 1, 0, 1}, next.readBytes(4, 5));
        assertEquals(1, next.readInt(5));
    }

    @Test
    public void aMissingOrEmptyFileLeavesTheSlotsEmpty() throws Exception {
        DataFile data = dataFile();
        assertFalse(data.totalRead());
        assertEquals(0, data.readInt(0));

        // Called for its side effect of making the frog folder, so that createNewFile below can
        // succeed.
        data.isExist();
        assertTrue(new File(dir.getRoot(), "frog/setting.txt").createNewFile());
        assertTrue(data.totalRead());
        assertEquals(0, data.readInt(1));
        assertArrayEquals(new byte[5], data.readBytes(4, 5));
    }
}
