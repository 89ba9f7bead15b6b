/*
 * Key listener that sends every key event on its view to KeyEventHandler and returns whether that
 * consumed it.
 */
package com.dorvarex.nes.emulator.util;

import android.view.KeyEvent;
import android.view.View;

class KeyDispatchListener implements View.OnKeyListener {
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return KeyEventHandler.handleKeyEvent(keyCode, event, v.getContext());
	}
}
