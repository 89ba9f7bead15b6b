/*
 * Closes the fragment's shared popup when the back button of the no-update dialog is clicked.
 */
package com.dorvarex.nes.emulator.ui.fragment;

import android.view.View;

class NoUpdateBackClickListener implements View.OnClickListener {
	final UpdateResultListener listener;
	NoUpdateBackClickListener(UpdateResultListener l){
		listener = l;
	}
	@Override
	public void onClick(View v) {
		listener.fragment.dialogHelper.dismiss();
	}
}
