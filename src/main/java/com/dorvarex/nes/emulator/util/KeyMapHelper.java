/*
 * Chooses which controller key table the emulator uses, based on the channel name in the app's
 * manifest meta-data. Both tables list Android key codes in one fixed button order, and getKeyMap
 * returns one of the two shared arrays itself, not a copy.
 */
package com.dorvarex.nes.emulator.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import com.dorvarex.nes.sdk.config.Logger;

public class KeyMapHelper {
	/**
	 * Slot order is up, down, left, right, L, R, X, B, Y, A, select, start, L2, R2, then three
	 * slots set to 0; its contents currently match defaultKeyMap.
	 */
	public static final int[] channelKeyMap = new int[] { KeyEvent.KEYCODE_DPAD_UP, // UP
			KeyEvent.KEYCODE_DPAD_DOWN, // DOWN
			KeyEvent.KEYCODE_DPAD_LEFT, // LEFT
			KeyEvent.KEYCODE_DPAD_RIGHT, // RIGHT
			KeyEvent.KEYCODE_BUTTON_L1, // L
			KeyEvent.KEYCODE_BUTTON_R1, // R
			KeyEvent.KEYCODE_BUTTON_X, // X
			KeyEvent.KEYCODE_BUTTON_B, // B
			KeyEvent.KEYCODE_BUTTON_Y, // Y
			KeyEvent.KEYCODE_BUTTON_A, // A
			KeyEvent.KEYCODE_BUTTON_SELECT, // select
			KeyEvent.KEYCODE_BUTTON_START, // start
			KeyEvent.KEYCODE_BUTTON_L2, // L2
			KeyEvent.KEYCODE_BUTTON_R2, // R2
			0, 0, 0
	};

	public static final int[] defaultKeyMap = new int[] { KeyEvent.KEYCODE_DPAD_UP, // UP
			KeyEvent.KEYCODE_DPAD_DOWN, // DOWN
			KeyEvent.KEYCODE_DPAD_LEFT, // LEFT
			KeyEvent.KEYCODE_DPAD_RIGHT, // RIGHT
			KeyEvent.KEYCODE_BUTTON_L1, // L
			KeyEvent.KEYCODE_BUTTON_R1, // R
			KeyEvent.KEYCODE_BUTTON_X, // X
			KeyEvent.KEYCODE_BUTTON_B, // B
			KeyEvent.KEYCODE_BUTTON_Y, // Y
			KeyEvent.KEYCODE_BUTTON_A, // A
			KeyEvent.KEYCODE_BUTTON_SELECT, // select
			KeyEvent.KEYCODE_BUTTON_START, // start
			KeyEvent.KEYCODE_BUTTON_L2, // L2
			KeyEvent.KEYCODE_BUTTON_R2, // R2
			0, 0, 0
	};

	/**
	 * Any failure, including a missing meta-data bundle, falls back to defaultKeyMap, so the
	 * result is never null; callers that edit the array change it for everyone.
	 */
	public static int[] getKeyMap(Context context) {
		int[] key = null;
		try {
			ApplicationInfo ai;
			ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String channel = ai.metaData.getString("UMENG_CHANNEL");

			// Comparing from the literal side means a missing channel value simply selects the
			// default map.
			if ("PGBOX".equals(channel)) {
				key = channelKeyMap;
				Logger.info("devtag", "pgboxKEY_MAP");
			} else {
				key = defaultKeyMap;
				Logger.info("devtag", "retroboxKEY_MAP");
			}
		} catch (PackageManager.NameNotFoundException e) {
			key = defaultKeyMap;
		} catch (Exception e) {
			key = defaultKeyMap;
		}

		return key;
	}
}
