/*
 * Starts the phone-pad server on whatever thread runs it, passing a new GamepadCallback and the
 * activity's map of bound phone labels to player codes; any exception is printed and swallowed.
 */
package com.dorvarex.nes.tvbox.startgame;

import com.dorvarex.nes.gamepad.server.GamepadCallback;
import com.dorvarex.nes.gamepad.server.GamepadServer;

class GamepadServerStarter implements Runnable {
    final StartGameActivity activity;

    GamepadServerStarter(StartGameActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            GamepadServer.getInstance(new GamepadCallback(this.activity), this.activity).start(StartGameActivity.getGamepadInfo(this.activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
