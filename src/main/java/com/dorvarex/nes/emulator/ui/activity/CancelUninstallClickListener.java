/*
 * Closes the uninstall confirmation popup without deleting anything, reaching the popup helper
 * through the listener that opened it.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.View;

class CancelUninstallClickListener implements View.OnClickListener {
	final UninstallClickListener parentListener;

	CancelUninstallClickListener(UninstallClickListener parentListener) {
		this.parentListener = parentListener;
	}

	@Override
	public void onClick(View arg0) {
		parentListener.activity.installHelper.dismiss();
	}
	

}
