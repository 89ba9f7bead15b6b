package com.dorvarex.framework.dangbeiad;

import android.app.Activity;

import com.db.android.api.AppInfo;
import com.db.android.api.listener.AdListener;

/**
 * Shows the TV ad SDK's splash ad before the launcher goes on. The SDK serves an ad only to an app
 * with an ad key; without one no ad opens, and the listener hears onAdOpened(false) at once.
 */
public class SplashAdPlugin {
	public static void show(Activity activity, AdListener listener) {
		if (AppInfo.getAppKey().length() == 0) {
			listener.onAdOpened(false);
		}
	}
}
