package com.evromex.framework;

import android.content.Context;

import java.util.ArrayList;

/**
 * Stand-in for the NES emulator framework's keyboard profiles: "default" and the profiles saved
 * in prefs "keyboard_profiles" (one key per profile).
 */
public class KeyboardProfile {

	public static ArrayList<String> getProfilesNames(Context context) {
		ArrayList<String> names = new ArrayList<String>();
		names.add("default");
		for (String name : context.getSharedPreferences("keyboard_profiles", Context.MODE_PRIVATE).getAll().keySet()) {
			if (!names.contains(name))
				names.add(name);
		}
		return names;
	}
}
