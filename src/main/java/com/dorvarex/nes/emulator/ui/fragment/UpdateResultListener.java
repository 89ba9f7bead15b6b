/*
 * Reacts to the result of the update check started from ManageFragment, by result code: 0 and 2
 * pass the response to the library's update dialog, 1 shows a no-update popup with the installed
 * version name, 3 shows a no-network toast, and any other code does nothing.
 */
package com.dorvarex.nes.emulator.ui.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.util.KeyEventHandler;
import com.dorvarex.nes.sdk.config.Logger;
import com.dorvarex.nes.sdk.config.ToastUtil;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateResultListener implements UmengUpdateListener {
	
	final ManageFragment fragment;
	UpdateResultListener(ManageFragment f){
		fragment =f;
	}
	
	@Override
	public void onUpdateReturned(int retId, UpdateResponse arg1) {
		switch (retId) {
		case 0: // has update
			// Logs the update's log text, version, origin and target size before the dialog is
			// shown.
			Logger.error("updateInfo",arg1.updateLog+"-------->"+arg1.version+"-------->"+arg1.origin+"-------->"+arg1.target_size);
			UmengUpdateAgent.showUpdateDialog(fragment.activity, arg1);
			break;
		case 1: // has no update
			View updateDialogView  = fragment.dialogHelper.showPopup(R.layout.alertdialog_noupdate, R.id.parent);
				TextView updateView = (TextView) updateDialogView.findViewById(R.id.no_update_version);
			Button back = (Button) updateDialogView.findViewById(R.id.no_update_back);
			PackageManager pm = fragment.getActivity().getPackageManager();
			PackageInfo info;
			try {
				info = pm.getPackageInfo(fragment.getActivity().getPackageName(), 0);
				updateView.setText(fragment.getResources().getString(R.string.version_number)
						+ info.versionName +"_"+"20150824" );
			} catch (PackageManager.NameNotFoundException e) {
				// If the package info cannot be found, the version line is hidden instead.
				updateView.setVisibility(View.GONE);
			}
			// Back takes focus and closes the shared popup through NoUpdateBackClickListener.
			back.requestFocus();
			back.setOnClickListener (new NoUpdateBackClickListener(this));
			KeyEventHandler.bindListeners(back, true);
				
			break;
		case 2: // none wifi
			UmengUpdateAgent.showUpdateDialog(fragment.activity, arg1);
			break;
		case 3: // time out
			ToastUtil.showToast(fragment.activity,fragment.getString(R.string.no_network));
			break;
		}
	}
}
