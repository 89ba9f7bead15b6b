package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for Umeng's self-update SDK (a service not rebuilt here): it never offers an update.
 * A check answers the listener at once with status 1, "no update".
 */
public class UmengUpdateAgent {
	private static UmengUpdateListener listener;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void update(Context context) {
		if (listener != null) {
			listener.onUpdateReturned(1, null);
		}
	}

	/** Never reached, as no update is offered. */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}
}
