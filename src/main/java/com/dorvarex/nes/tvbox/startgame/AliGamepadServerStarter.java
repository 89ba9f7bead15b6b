/*
 * Runnable that starts the GamepadServer singleton for the players in playerCodeByName, with a
 * GamepadCallback bound to the activity.
 */
package com.dorvarex.nes.tvbox.startgame;

import com.dorvarex.nes.gamepad.server.GamepadCallback;
import com.dorvarex.nes.gamepad.server.GamepadServer;

class AliGamepadServerStarter implements Runnable {
    final StartGameALIActivity activity;

    AliGamepadServerStarter(StartGameALIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Any startup exception is printed and swallowed, so run() does not throw.
        try {
            GamepadServer.getInstance(new GamepadCallback(activity), activity).start(activity.playerCodeByName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
