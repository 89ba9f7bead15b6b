/*
 * Key listener that closes the shared StartGameTitle popup on any key event and returns true, so
 * the event is consumed.
 */
package com.dorvarex.nes.emulator.util;

import android.view.KeyEvent;
import android.view.View;

class DismissOnKeyListener implements View.OnKeyListener {

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		StartGameTitle.popupHelper.dismiss();
		return true;
	}

}
