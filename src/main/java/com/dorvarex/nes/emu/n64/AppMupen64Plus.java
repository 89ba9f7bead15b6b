package com.dorvarex.nes.emu.n64;

import android.app.Activity;

import paulscode.android.mupen64plusae.CoreInterfaceNative;

/**
 * The running N64 game: the screen records itself here, and finish() ends the game's core.
 */
public class AppMupen64Plus {
    static Activity gameActivity;

    public static void record(Activity activity) {
        gameActivity = activity;
    }

    public static void finish() {
        CoreInterfaceNative.emuStop();
        gameActivity = null;
    }
}
