/*
 * Dismisses the popup window of the activity behind the BattleRoomDetailsClickListener that
 * created this listener.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
	final BattleRoomDetailsClickListener dialogHost;

	DialogDismissClickListener(BattleRoomDetailsClickListener dialogHost) {
		this.dialogHost = dialogHost;
	}

	@Override
	public void onClick(View v) {
		dialogHost.activity.popupWindow.dismiss();
	}
}
