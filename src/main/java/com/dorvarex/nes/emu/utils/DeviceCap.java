package com.dorvarex.nes.emu.utils;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * How well this box runs each emulator type. The box's score is its processor cores times the
 * fastest core's clock in 100 MHz; an emulator type gets 3 (smooth), 2 (playable) or 1 (slow)
 * against what it needs: the 3D and disc systems need about four times the score of the others.
 */
public class DeviceCap {

	public static int getDeviceScore() {
		int mhz = 1000;
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
			mhz = Integer.parseInt(reader.readLine().trim()) / 1000;
			reader.close();
		} catch (Exception e) {
			// no clock to read: taken as 1 GHz
		}
		return Runtime.getRuntime().availableProcessors() * mhz / 100;
	}

	public static int getDeviceCap(String emulatorType) {
		String heavy = ",PSP,PS,DC,N64,NDS,";
		int need = emulatorType != null && heavy.contains("," + emulatorType.toUpperCase() + ",") ? 60 : 15;
		int score = getDeviceScore();
		return score >= need ? 3 : score * 2 >= need ? 2 : 1;
	}
}
