/*
 * Stores the game engine passed to initCheckView; everything else about this view comes from
 * iView.
 */
package views;

import android.content.Context;

import com.tellerel.jumpoverlotus.GameEngine;

import zalvaLio.iView;

public class CheckView extends iView {
    /**
     * Set only by initCheckView; stays null until that call.
     */
    GameEngine m_pEngine;

    public CheckView(Context context) {
        super(context);
    }

    public void initCheckView(GameEngine pEngine) {
        m_pEngine = pEngine;
    }

}
