/*
 * Carries out a confirmed uninstall. It removes the game's database record, deletes its file or
 * path, reloads the list and toggles the empty view, then shows a success or failure toast.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.MyGame;
import com.dorvarex.nes.sdk.config.FileUtils;

import java.io.File;

class ConfirmUninstallClickListener implements View.OnClickListener {
	final UninstallClickListener parentListener;
	private final MyGame targetGame;

	ConfirmUninstallClickListener(UninstallClickListener parentListener, MyGame targetGame) {
		this.parentListener = parentListener;
		this.targetGame = targetGame;
	}

	@Override
	public void onClick(View arg0) {
		// 删除数据库中的记录
		int result = parentListener.activity.gameDao.deleteByFile(
				targetGame.getFilePath(), targetGame.getFileName());
		// For gameid -1 the delete result is not checked, so this branch always adds one.
		if (targetGame.getGameid().equals("-1")) {
			FileUtils.deleteFile(targetGame.getFilePath()
					+ File.separator
					+ targetGame.getFileName());
			++result;
		} else {
			if (targetGame.getEmulatorType().equalsIgnoreCase("nds")
					|| targetGame.getEmulatorType()
							.equalsIgnoreCase("ps")
					|| targetGame.getEmulatorType()
							.equalsIgnoreCase("psp")
					|| targetGame.getEmulatorType()
							.equalsIgnoreCase("dc")) {
				FileUtils.deleteFile(targetGame.getFilePath());
				++result;
			} else {
				File file = new File(targetGame.getFilePath()
						+ File.separator + targetGame.getFileName());
				// A file that is already gone counts as removed.
				if (!file.exists() || file.delete()) {
					++result;
				}
			}
		}
		parentListener.activity.loadUninstalledGames();
		if (parentListener.activity.mgames.size() != 0) {
			parentListener.activity.emptyView.setVisibility(View.INVISIBLE);
		} else {
			parentListener.activity.emptyView.setVisibility(View.VISIBLE);
		}
		// Example: one row deleted and the file removed gives 2, which shows the success toast.
		// Zero rows gives 1, which shows the failure toast.
		if (result == 2) {
			Toast.makeText(
					parentListener.activity,
					parentListener.activity.getResources().getString(
					R.string.uninstall_success), Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(
					parentListener.activity,
					parentListener.activity.getResources().getString(
					R.string.uninstall_fail), Toast.LENGTH_SHORT)
					.show();
		}
		parentListener.activity.installHelper.dismiss();
	}
	

}
