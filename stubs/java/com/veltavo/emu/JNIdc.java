package com.veltavo.emu;

import android.util.Log;
import android.view.View;

import com.veltavo.input.SipEmulator;

/**
 * Stand-in for the JNI bridge of the native Dreamcast core (an engine, not rebuilt): nothing is
 * emulated. It answers as an idle core does: it takes its home folder, the game GL2JNIView starts,
 * the controllers, microphone and VMU screen it is given, pauses and resumes, resets and stops,
 * takes the controller state and ignores it. Each command is logged under the tag "JNIdc".
 */
public final class JNIdc {
    private static final String TAG = "JNIdc";
    private static boolean running, paused;

    public static void config(String homeDirectory) {
        Log.i(TAG, "config " + homeDirectory);
    }

    static void init(String romPath) {
        running = true;
        paused = false;
        Log.i(TAG, "started " + romPath);
    }

    public static void initControllers(boolean[] enabled) {
    }

    public static void setupMic(SipEmulator sip) {
        Log.i(TAG, "mic");
    }

    public static void setupVmu(View vmu) {
    }

    public static void kcode(int[] kcode, int[] lt, int[] rt, int[] jx, int[] jy) {
    }

    public static void widescreen(int on) {
        Log.i(TAG, "widescreen " + on);
    }

    public static void hide_osd() {
    }

    public static void reset() {
        Log.i(TAG, "reset");
    }

    /** Message 2 pauses (value 1) or resumes (value 0) the core. */
    public static void send(int what, int value) {
        if (what == 2) paused = value == 1;
    }

    public static void stop() {
        if (running) Log.i(TAG, "stopped");
        running = false;
    }
}
