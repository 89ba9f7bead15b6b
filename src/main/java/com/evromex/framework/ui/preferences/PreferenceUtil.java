package com.evromex.framework.ui.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The settings the preference screens read and mark, in the default preferences under the
 * screens' keys. The volume is kept in percent by its seek bar.
 */
public class PreferenceUtil {

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static boolean isDynamicDPADEnable(Context context) {
		return prefs(context).getBoolean("general_pref_ddpad", false);
	}

	public static void setDynamicDPADUsed(Context context, boolean used) {
		prefs(context).edit().putBoolean("general_pref_ddpad_used", used).commit();
	}

	public static void setFastForwardUsed(Context context, boolean used) {
		prefs(context).edit().putBoolean("general_pref_fastforward_used", used).commit();
	}

	public static float getSoundVolume(Context context) {
		return prefs(context).getInt("general_pref_sound_volume", 100) / 100.0F;
	}

	/** The working folder chosen instead of the default one, or null. */
	public static String getWorkingDirParent(Context context) {
		return prefs(context).getString("working_dir_parent", null);
	}
}
