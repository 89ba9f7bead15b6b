/*
 * Broadcast receiver that waits two seconds on each broadcast and then asks the start-game
 * activity to refresh. Built through the no-argument constructor, it has no activity, so a
 * broadcast only causes the wait.
 */
package com.dorvarex.nes.tvbox.startgame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StartGameDeviceReceiver extends BroadcastReceiver {
    StartGameActivity startGameActivity;

     public StartGameDeviceReceiver(StartGameActivity startGameActivity) {
        this.startGameActivity = startGameActivity;
    }

    public StartGameDeviceReceiver() {
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if(startGameActivity != null){
            startGameActivity.refresh();
        }
    }

}
