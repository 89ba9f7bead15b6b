package com.evromex.framework.utils;

import android.app.Dialog;

/**
 * Stand-in for the NES emulator framework's dialog helper.
 */
public class DialogUtils {

	public static void show(Dialog dialog, boolean cancelable) {
		dialog.setCancelable(cancelable);
		dialog.show();
	}
}
