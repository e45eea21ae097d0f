/*
 * Keeps the game engine passed to initHelpView; all display behaviour is inherited from iView.
 */
package views;

import android.content.Context;

import com.tellerel.jumpoverlotus.GameEngine;

import zalvaLio.iView;

public class HelpView extends iView {
    /**
     * Set only by initHelpView; stays null until that call.
     */
    GameEngine m_pEngine;

    public HelpView(Context context) {
        super(context);
    }

    public void initHelpView(GameEngine pEngine) {
        m_pEngine = pEngine;
    }
}
