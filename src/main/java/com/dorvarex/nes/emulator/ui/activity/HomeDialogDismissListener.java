/*
 * Closes the home activity's popup through the storage receiver that owns this listener, taking no
 * other action.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.View;

class HomeDialogDismissListener implements View.OnClickListener {
	final HomeActivity.StorageReceiver holder;

	HomeDialogDismissListener(HomeActivity.StorageReceiver holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View arg0) {
		holder.activity.popupHelper.dismiss();
	}

}
