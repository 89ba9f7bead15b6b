/*
 * Starts the game in normal mode. When StartGameTitle.showStartTitleOnce returns true, the game
 * starts at once with the stored setting and an empty last argument. In either case the activity's
 * load callback then closes the mode popup.
 */
package com.dorvarex.nes.tvbox.startgame;

import android.view.View;

import com.dorvarex.nes.emulator.util.StartGameTitle;

class LaunchClickListener implements View.OnClickListener {
    final StartGameActivity activity;

    LaunchClickListener(StartGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (StartGameTitle.showStartTitleOnce(this.activity, StartGameActivity.getMyGame(this.activity), StartGameActivity.getGameStarter(this.activity), StartGameActivity.getGameSetting(this.activity), "")) {
            StartGameActivity.getGameStarter(this.activity).startGame(StartGameActivity.getMyGame(this.activity), StartGameActivity.getGameSetting(this.activity), "");
        }
        StartGameActivity.getLoadCallback(this.activity).onSuccess();
    }
}
