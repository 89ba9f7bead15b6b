/*
 * Only logs gamepad list selection changes at debug level: the selected position, or a fixed
 * message when nothing is selected. It changes no state.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dorvarex.nes.sdk.config.Logger;

class GamepadItemSelectedListener implements AdapterView.OnItemSelectedListener {
    
    final GamepadListActivity activity;
    
    GamepadItemSelectedListener(GamepadListActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		Logger.debug("xt debug", "onItemSelected pos = " + position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		Logger.debug("xt debug", "onNothingSelected");
	}
}
