/*
 * Forwards key presses and releases from the gamepad listener to EmuView's key decoder. Before the
 * first key-down, it calls the static gamepad upload once with -1 and Main.handUpload, and sets
 * the shared flag so later presses skip it. 3D motion data is ignored.
 */
package com.dorvarex.nes.emu.wsc.input;

import android.app.Activity;

import com.dorvarex.nes.emu.wsc.Main;
import com.dorvarex.nes.emu.wsc.views.EmuView;
import com.dorvarex.nes.gamesir.service.CodeReceiverHelper;

public class GamesirHandle implements CodeReceiverHelper.GamesirListener {
	private Activity mActivity;
	
	public GamesirHandle(Activity activity)
	{
		mActivity = activity;
	}
	
	@Override
	public void onGamesirKeyDown(int keyCode) {
		if(!EmuView.gamepadUploaded){
			EmuView.gamepadUpload.upload(-1, Main.handUpload);
			EmuView.gamepadUploaded = true;
		}
		EmuView.decodeKeyXiaoji(keyCode, true);
	}

	@Override
	public void onGamesirKeyUp(int keyCode) {
		EmuView.decodeKeyXiaoji(keyCode, false);
	}

	@Override
	public void onGamesir3D(float[] g) {
		
	}


}
