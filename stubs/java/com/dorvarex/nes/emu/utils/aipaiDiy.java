package com.dorvarex.nes.emu.utils;

import android.app.Application;

/**
 * Stand-in for the wrapper over the Aipai screen-recording SDK, which this box doesn't have:
 * recording is not supported, a recording never starts and its pages don't open.
 */
public class aipaiDiy {

	public static void initializeWithApplication_allshow(Application app, String className) {
	}

	public static boolean isSupport() {
		return false;
	}

	/** 0 idle, 1 recording, 2 paused: always idle here. */
	public static int isAipaiRecording() {
		return 0;
	}

	/** 0 when recording starts: it never does here. */
	public static int startRecord() {
		return -1;
	}

	public static void pauseRecord() {
	}

	public static void resumeRecord() {
	}

	public static void stopRecord() {
	}

	public static CharSequence getVideoTimes() {
		return "00:00";
	}

	public static void hideToolbar() {
	}

	public static void showVideoStore() {
	}

	public static void showPlayerClub() {
	}

	public static void showWelfareCenter() {
	}
}
