/*
 * Tests the purchase screen that a JumpoverLotus parent starts. Before init, buyItem returns false
 * and starts nothing. After init, it starts AIIBilingActivity for a result, and the screen shows
 * the given title and tip and a 16-digit lock number in four groups. Cancel and Back finish the
 * screen with result -1, while an empty or wrong code shows a refusal dialog, keeps the screen
 * open and leaves the result at 0.
 */
package com.zaldaria.biling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellerel.jumpoverlotus.JumpoverLotus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The purchase screen, opened by the game's own activity as the README's example does. */
@RunWith(RobolectricTestRunner.class)
public class AIIBilingActivityTest {
    Activity parent;

    @Before
    public void game() {
        AIIBilingActivity.m_parent = null;  // init keeps the first parent
        parent = Robolectric.buildActivity(JumpoverLotus.class).create().get();
    }

    AIIBilingActivity open(String title, String tip) {
        // buyItem starts the screen through the parent, so the intent is taken from the parent's
        // started-for-result record and used to build the activity under test.
        assertTrue(AIIBilingActivity.buyItem(1, 2, false, title, tip, ""));
        Intent intent = shadowOf(parent).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(AIIBilingActivity.class, intent).setup().get();
    }

    /**
     * Collects the text of every TextView in the tree, depth first, so a test can check what the
     * screen shows.
     */
    static void texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void buyItemOpensTheScreenOnlyAfterInit() {
        assertFalse(AIIBilingActivity.buyItem(1, 2, false, "", "", ""));
        assertNull(shadowOf(parent).getNextStartedActivity());

        AIIBilingActivity.init(parent);
        AIIBilingActivity screen = open("Album", "Ask for the code");
        List<String> texts = new ArrayList<>();
        texts(screen.getWindow().getDecorView(), texts);
        assertTrue(texts.contains("Album"));
        assertTrue(texts.contains("Ask for the code"));
        String lock = AIIBilingActivity.mLockNum;
        // The lock is 16 digits and is shown as four groups of four joined by dashes, for example
        // 1234567890123456 as 1234-5678-9012-3456.
        assertTrue(lock.matches("[0-9]{16}"));
        assertTrue(texts.contains(lock.substring(0, 4) + "-" + lock.substring(4, 8) + "-"
                + lock.substring(8, 12) + "-" + lock.substring(12)));
        // Opening the screen alone leaves the result at 0.
        assertEquals(0, AIIBilingActivity.getBuyResult());
    }

    @Test
    public void cancelAndBackCloseTheScreenUnbought() {
        AIIBilingActivity.init(parent);
        AIIBilingActivity screen = open("", "");
        // The view with id 10 is clicked as the cancel button; it sets -1 and finishes the screen.
        screen.findViewById(10).performClick();
        assertEquals(-1, AIIBilingActivity.getBuyResult());
        assertTrue(screen.isFinishing());

        screen = open("", "");
        screen.onBackPressed();
        assertEquals(-1, AIIBilingActivity.getBuyResult());
        assertTrue(screen.isFinishing());
    }

    /** The purchase check stays in force. */
    @Test
    public void aWrongOrEmptyCodeIsRefused() {
        AIIBilingActivity.init(parent);
        AIIBilingActivity screen = open("", "");
        for (String code : new String[] {"", "12345"}) {
            screen.mEdtKey.setText(code);
            // The view with id 11 submits the code typed into mEdtKey.
            screen.findViewById(11).performClick();
            assertEquals("인증번호가 맞지 않습니다. \n다시 입력해주십시오.",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            assertFalse(screen.isFinishing());
            assertEquals(0, AIIBilingActivity.getBuyResult());
        }
    }
}
