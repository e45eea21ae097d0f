/*
 * Keeps the game engine passed to initInfoView; all display behaviour is inherited from iView.
 */
package views;

import android.content.Context;

import com.tellerel.jumpoverlotus.GameEngine;

import zalvaLio.iView;

public class InfoView extends iView {
    /**
     * Set only by initInfoView; stays null until that call.
     */
    GameEngine m_pEngine;

    public InfoView(Context context) {
        super(context);
    }

    public void initInfoView(GameEngine pEngine) {
        m_pEngine = pEngine;
    }
}
