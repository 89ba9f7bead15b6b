/*
 * Opens the uninstall confirmation popup for the MyGame stored in the clicked view's tag. Its yes
 * and no buttons are wired to the confirm and cancel listeners.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.MyGame;
import com.dorvarex.nes.emulator.util.KeyEventHandler;

class UninstallClickListener implements View.OnClickListener {
	final UninstallGameActivity activity;

	UninstallClickListener(UninstallGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// 限制两次click事件之间的最短时间为500毫秒
		 if (System.currentTimeMillis()-activity.lastLoadTime < 500) {
		 return;
		 }
		 MyGame selectedGame = (MyGame) view.getTag();
		 //弹出卸载确认框
		 View dialogView = activity.installHelper.showPopup(
		 R.layout.alertdialog_uninstall,R.id.gamelist_parent);
		 TextView yes = (TextView) dialogView
		 .findViewById(R.id.uninstall_yes);
		 KeyEventHandler.bindListeners(yes, true);
		 TextView no = (TextView) dialogView.findViewById(R.id.uninstall_no);
		 KeyEventHandler.bindListeners(no, true);
		 //确认卸载
		 yes.setOnClickListener(new ConfirmUninstallClickListener(this,selectedGame));
		 //取消卸载
		 no.setOnClickListener(new CancelUninstallClickListener(this));
		 activity.lastLoadTime=System.currentTimeMillis();
	}

	

}
