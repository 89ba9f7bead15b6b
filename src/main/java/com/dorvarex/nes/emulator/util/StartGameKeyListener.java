/*
 * Key listener for the first-launch title popup. On any key it closes the shared popup and starts
 * the game through the launcher, with the two stored arguments, when the launcher accepts the
 * game.
 */
package com.dorvarex.nes.emulator.util;

import android.view.KeyEvent;
import android.view.View;

import com.dorvarex.nes.emulator.entity.MyGame;
import com.dorvarex.nes.sdk.config.AppSdkHelper;

class StartGameKeyListener implements View.OnKeyListener {

	private final AppSdkHelper gameLauncher;
	private final MyGame myGame;
	private final String arg1;
	private final String arg2;

	StartGameKeyListener(AppSdkHelper gameLauncher, MyGame myGame, String arg1, String arg2) {
		this.gameLauncher = gameLauncher;
		this.myGame = myGame;
		this.arg1 = arg1;
		this.arg2 = arg2;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		StartGameTitle.popupHelper.dismiss();
		if (gameLauncher.isValid(myGame)) {

			gameLauncher.startGame(myGame, arg1, arg2);
		}

		return true;
	}

}
