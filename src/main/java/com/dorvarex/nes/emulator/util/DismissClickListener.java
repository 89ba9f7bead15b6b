/*
 * Click listener that closes the popup of the PopupHelper it was built with; PopupHelper's default
 * cancel button uses it.
 */
package com.dorvarex.nes.emulator.util;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final PopupHelper popupHelper;

	DismissClickListener(PopupHelper popupHelper) {
		this.popupHelper = popupHelper;
	}

	@Override
	public void onClick(View v) {
		popupHelper.dismiss();
	}
}
