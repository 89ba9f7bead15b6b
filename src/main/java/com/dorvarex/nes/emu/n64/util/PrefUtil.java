package com.dorvarex.nes.emu.n64.util;

import android.content.SharedPreferences;
import android.content.res.Resources;

import java.util.Arrays;

public class PrefUtil {

    /** Sets the list preference to its default when it holds no value or one not in its list. */
    public static void validateListPreference(Resources res, SharedPreferences prefs, String key,
                                              int defaultResId, int valuesArrayId) {
        String value = prefs.getString(key, null);
        if (value == null || !Arrays.asList(res.getStringArray(valuesArrayId)).contains(value)) {
            prefs.edit().putString(key, res.getString(defaultResId)).commit();
        }
    }
}
