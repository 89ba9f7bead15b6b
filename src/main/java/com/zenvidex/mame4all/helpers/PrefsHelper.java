package com.zenvidex.mame4all.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvarex.nes.emu.utils.EmuKeyUtils;

/** The MAME screen's settings, in the preferences file its dialogs and the shared key code use. */
public class PrefsHelper {
    private final SharedPreferences prefs;

    public PrefsHelper(Context context) {
        prefs = context.getSharedPreferences(EmuKeyUtils.PREF_NAME, Context.MODE_MULTI_PROCESS);
    }

    public String getROMsDIR() {
        return prefs.getString("PREF_ROMsDIR", null);
    }

    public void setROMsDIR(String dir) {
        prefs.edit().putString("PREF_ROMsDIR", dir).commit();
    }

    public int getScalingMode() {
        return prefs.getInt("PREF_LANDSCAPE_SCALING_MODE", 5);
    }
}
