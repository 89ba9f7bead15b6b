package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng's analytics SDK (a service not rebuilt here): it records nothing.
 */
public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void openActivityDurationTrack(boolean track) {
	}
}
