package com.dorvarex.nes.emu.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Emulator-side settings shared by the emulator screens.
 */
public class EmuSetting {

	/** Shows the screen in the box's language, whatever an emulator core set before. */
	public static void setLanguage(Context context) {
		Resources res = context.getResources();
		Configuration config = res.getConfiguration();
		config.locale = Locale.getDefault();
		res.updateConfiguration(config, res.getDisplayMetrics());
	}
}
