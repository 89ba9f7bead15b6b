/*
 * Click handler that launches the game with pendingExtra only when
 * StartGameTitle.showStartTitleOnce returns true. It dismisses inputHelper afterwards in both
 * cases.
 */
package com.dorvarex.nes.tvbox.startgame;

import android.view.View;

import com.dorvarex.nes.emulator.util.StartGameTitle;

class SaveSettingClickListener implements View.OnClickListener {
    final StartGameALIActivity activity;

    SaveSettingClickListener(StartGameALIActivity activity) {
    	this.activity = activity;
    }

    @Override
    public void onClick(View view) {
		// pendingExtra is read at click time, so this launch uses whatever value is held at that
		// moment.
		if (StartGameTitle.showStartTitleOnce(activity,activity.game,activity.gameLauncher,activity.pendingExtra,"")) {
			activity.gameLauncher.startGame(activity.game,activity.pendingExtra,"");
		}
		activity.inputHelper.dismiss();
    }
}
