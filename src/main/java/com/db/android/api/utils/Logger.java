/*
 * Writes debug and error messages under one tag, and only while AppInfo.debug is true; while the
 * flag is off nothing is logged.
 */
package com.db.android.api.utils;

import android.util.Log;

import com.db.android.api.AppInfo;

public final class Logger {

	private static String TAG = "AdSdk";

	public static void logD(String string) {
		if (AppInfo.debug) {
			Log.d(TAG, string);
		}
	}

	public static void logE(String string) {
		if (AppInfo.debug) {
			Log.e(TAG, string);
		}
	}

}
