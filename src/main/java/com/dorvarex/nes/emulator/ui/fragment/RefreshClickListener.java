/*
 * Dismisses the PopupHelper it was built with when its view is clicked, and does nothing else.
 */
package com.dorvarex.nes.emulator.ui.fragment;

import android.view.View;

import com.dorvarex.nes.emulator.util.PopupHelper;

class RefreshClickListener implements View.OnClickListener {
    private final PopupHelper callback;
	final MyGameClickListener owner;

    RefreshClickListener(MyGameClickListener owner, PopupHelper callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		callback.dismiss();
	}
}
