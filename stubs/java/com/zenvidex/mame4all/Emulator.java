package com.zenvidex.mame4all;

import android.util.Log;

/**
 * Stand-in for the JNI bridge of the native MAME core (an engine, not rebuilt): nothing is
 * emulated. It answers as an idle core does: it takes the game it is asked to run (logged under
 * the tag "Emulator"), pauses and resumes, keeps the values and pad states it is given and ignores
 * them.
 */
public class Emulator {
    private static final String TAG = "Emulator";
    private static boolean emulating, paused;
    private static final int[] values = new int[64];
    private static final int[] pads = new int[4];

    public static void emulate(String libDir, String romsDir, String game, MAME4all mm) {
        emulating = true;
        paused = false;
        Log.i(TAG, "started " + romsDir + "/" + game);
    }

    public static void setisEmulating(boolean value) {
        emulating = value;
    }

    public static boolean isInMAME() {
        return emulating;
    }

    public static void pause() {
        paused = true;
    }

    public static void resume() {
        paused = false;
    }

    public static void setValue(int key, int value) {
        values[key] = value;
    }

    public static void setPadData(int player, int input, boolean down) {
        pads[player] = down ? pads[player] | 1 << input : pads[player] & ~(1 << input);
    }
}
