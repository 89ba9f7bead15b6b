/*
 * Preference screen for the emulator: it applies the saved language, registers with
 * ExitWscApplication, then builds its entries from the prefs_wsc resource.
 */
package com.dorvarex.nes.emu.wsc;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;

import com.dorvarex.nes.emu.utils.EmuSetting;

public class Prefs extends PreferenceActivity
{
	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);

		EmuSetting.setLanguage(this);
		
		ExitWscApplication.addActivity(this); 

		addPreferencesFromResource(R.layout.prefs_wsc);
		
		EditTextPreference editPrefs = (EditTextPreference)findPreference("emu_overriderompath");

    }
}
