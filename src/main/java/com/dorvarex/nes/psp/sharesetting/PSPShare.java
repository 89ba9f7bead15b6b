package com.dorvarex.nes.psp.sharesetting;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads PSP settings: this box's own ones for a game (the game's ini under PSP/SYSTEM, where the
 * start copies them), and shared ones in the same "key=value" form.
 */
public class PSPShare {

	/** The game's own settings file as text, or "" when it has none. */
	public static String getSelfSetting(String gameid) {
		File ini = new File(Environment.getExternalStorageDirectory(), "PSP/SYSTEM/ppsspp" + gameid + ".ini");
		StringBuilder sb = new StringBuilder();
		try {
			BufferedReader in = new BufferedReader(new FileReader(ini));
			try {
				for (String line; (line = in.readLine()) != null;) {
					sb.append(line).append('\n');
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return "";
		}
		return sb.toString();
	}

	/** Parses "key=value" lines ([sections] and other lines are skipped); null when none is there. */
	public static PSPSharedSetting getPSPSharedSetting(String raw) {
		if (raw == null) {
			return null;
		}
		PSPSharedSetting setting = new PSPSharedSetting();
		for (String line : raw.split("[\r\n]+")) {
			int eq = line.indexOf('=');
			if (eq > 0 && !line.trim().startsWith("[")) {
				setting.values.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
			}
		}
		return setting.values.isEmpty() ? null : setting;
	}
}
