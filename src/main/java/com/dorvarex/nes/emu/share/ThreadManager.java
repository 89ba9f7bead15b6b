package com.dorvarex.nes.emu.share;

import android.os.Handler;
import android.os.Looper;

/**
 * The main-thread handler the share calls are posted to.
 */
class ThreadManager {
    private static Handler mainHandler;

    static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
