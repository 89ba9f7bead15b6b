/*
 * Thin wrapper over android.util.Log. The short names (log, d, i, e) forward to debug, info and
 * error, and the plain log calls use the tag "GameHub".
 */
package com.dorvarex.nes.sdk.config;

import android.util.Log;

import com.dorvarex.nes.BuildConfig;

/**
 * The app's log. Debug, info and verbose lines are written only in debug builds; errors and
 * warnings always.
 */
public class Logger {
    private static final String TAG = "GameHub";

    public static void log(String msg) {
        debug(TAG, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        // BuildConfig.DEBUG is fixed at build time, so in a release build this call does nothing
        // and the message is never written.
        if (BuildConfig.DEBUG) {
            // String.valueOf turns a null message into the text "null", so a null msg is logged
            // instead of being passed to Log as null.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, String.valueOf(msg), tr);
        }
    }

    public static void verbose(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void error(String tag, String msg) {
        // Errors skip the DEBUG check and are written in release builds too.
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable tr) {
        logError(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }
}
