package com.evromex.framework.utils;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * Stand-in for the NES emulator framework's helpers: beta builds carry ".beta" in their package.
 */
public class Utils {

	public static boolean isBeta(Context context) {
		return context.getPackageName().endsWith(".beta");
	}

	/** The CRC of an entry of a zip file, such as an APK. */
	public static long getCrc(String zipPath, String entry) throws IOException {
		ZipFile zip = new ZipFile(zipPath);
		try {
			return zip.getEntry(entry).getCrc();
		} finally {
			zip.close();
		}
	}
}
