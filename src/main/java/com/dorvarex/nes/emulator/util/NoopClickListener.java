/*
 * Click listener that does nothing; bindListeners sets it when get is false.
 */
package com.dorvarex.nes.emulator.util;

import android.view.View;

class NoopClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {

	}
}
