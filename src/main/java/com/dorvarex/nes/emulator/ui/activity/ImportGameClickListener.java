/*
 * Drives a two-step import button in the home popup. The first click scans a fixed game folder on
 * the picked storage and shows a success message with the second value queryStorage returns. It
 * prefers the storage root over the app's data folder. The second click closes the popup and
 * refreshes the my-games fragment. The holder's mounted flag records which step comes next.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.dorvarex.nes.emulator.R;

import java.io.File;

class ImportGameClickListener implements View.OnClickListener {
	final HomeActivity.StorageReceiver holder;
	private final Button importButton;
	private final Button cancelButton;
	private final File sdCardGameFile;
	private final Intent pickedIntent;
	private final View anchorView;
	private final File dataGameFile;

	ImportGameClickListener(HomeActivity.StorageReceiver holder, Button importButton,
			Button cancelButton, File sdCardGameFile, Intent pickedIntent,
			View anchorView, File dataGameFile) {
		this.holder = holder;
		this.importButton = importButton;
		this.cancelButton = cancelButton;
		this.sdCardGameFile = sdCardGameFile;
		this.pickedIntent = pickedIntent;
		this.anchorView = anchorView;
		this.dataGameFile = dataGameFile;
	}

	@Override
	public void onClick(View v) {
		if (!holder.mounted) {
			importButton.setText(R.string.confirm);
			cancelButton.setVisibility(View.GONE);
			// The flag flips even when neither folder exists. The message is then left unchanged
			// and the next click closes the popup.
			holder.mounted = !holder.mounted;
			if (sdCardGameFile.exists()) {
				// substring(7) drops the first seven characters of the picked data string before
				// the folder path is appended.
				int[] result = holder.activity.queryStorage(holder.activity,
						pickedIntent.getData().toString().substring(7)
								+ File.separator + "XiaoJi");
				holder.activity.popupHelper.setMessage(anchorView,
						holder.activity.getString(R.string.import_game_succeed)
								+ result[1]);

			} else if (dataGameFile.exists()) {
				int[] result = holder.activity.queryStorage(holder.activity,
						pickedIntent.getData().toString().substring(7)
								+ File.separator + "Android/data/"
								+ holder.activity.getPackageName()
								+ "/files/" + "XiaoJi");
				holder.activity.popupHelper.setMessage(anchorView,
						holder.activity.getString(R.string.import_game_succeed)
								+ result[1]);
			}
		} else {
			holder.activity.popupHelper.dismiss();
			holder.activity.myGameFragment.onShow();
		}
	}

}
