package com.dorvarex.nes.emu.utils;

import android.app.Application;

import com.dorvarex.nes.sdk.config.Logger;
import com.pelvalix.record.ScreenRecorder;

/**
 * The game screens' recording controls, over the screen-recording SDK (ScreenRecorder).
 */
public class aipaiDiy {
	/** 0 idle, 1 recording, 2 paused. */
	private static int recording = 0;

	/** Starts the SDK in this process; className is the screen that shows its pages. */
	public static void initializeWithApplication_allshow(Application app, String className) {
		Class<?> featureClass = null;
		try {
			featureClass = Class.forName(className);
		} catch (ClassNotFoundException e) {
			Logger.error("aipaiDiy", "no class " + className);
		}
		ScreenRecorder.initializeWithApplication(app, featureClass, null);
	}

	public static boolean isSupport() {
		return ScreenRecorder.isEnabled();
	}

	public static int isAipaiRecording() {
		return recording;
	}

	/** 0 when the recording starts. */
	public static int startRecord() {
		int ret = ScreenRecorder.startRecord();
		if (ret == 0) {
			recording = 1;
		}
		return ret;
	}

	public static void pauseRecord() {
		ScreenRecorder.pauseRecord();
		recording = 2;
	}

	public static void resumeRecord() {
		ScreenRecorder.resumeRecord();
		recording = 1;
	}

	public static void stopRecord() {
		ScreenRecorder.stopRecord();
		recording = 0;
	}

	/** The length recorded so far, as mm:ss. */
	public static CharSequence getVideoTimes() {
		long seconds = ScreenRecorder.getVideoTimesMs() / 1000;
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	public static void hideToolbar() {
		ScreenRecorder.hideToolbar();
	}

	public static void showVideoStore() {
		ScreenRecorder.showVideoStore();
	}

	public static void showPlayerClub() {
		ScreenRecorder.showPlayerClub();
	}

	public static void showWelfareCenter() {
		ScreenRecorder.showWelfareCenter();
	}
}
