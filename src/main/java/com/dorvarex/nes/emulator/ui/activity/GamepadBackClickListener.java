/*
 * Reloads the gamepad list on the gamepad screen when the view this listener is attached to is
 * clicked.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.View;

class GamepadBackClickListener implements View.OnClickListener {
    
    final GamepadListActivity activity;
    
    GamepadBackClickListener(GamepadListActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public void onClick(View arg0) {
        activity.refreshGamepadList();
	}
}
