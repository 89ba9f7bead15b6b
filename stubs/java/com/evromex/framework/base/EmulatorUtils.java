package com.evromex.framework.base;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * Stand-in for the NES emulator framework's working-folder switch: the chosen folder (null for
 * the default one) is kept in the default prefs as "working_dir_parent".
 */
public class EmulatorUtils {

	public static boolean tryChangeWorkingDir(Context context, File dir) {
		if (dir != null && !(dir.isDirectory() && dir.canWrite()))
			return false;
		return PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("working_dir_parent", dir == null ? null : dir.getAbsolutePath()).commit();
	}
}
