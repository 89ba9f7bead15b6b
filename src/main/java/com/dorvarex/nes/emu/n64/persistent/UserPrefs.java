package com.dorvarex.nes.emu.n64.persistent;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.dorvarex.nes.emu.utils.EmuKeyUtils;
import com.dorvarex.nes.emu.utils.EmuStates;

import java.io.File;
import java.util.Locale;

/**
 * The N64 screen's settings: the game it was started on (extra "RomPath"), that game's save
 * folders beside it, the players' keys and the language.
 */
public class UserPrefs {
    /** 16 keys a player, four players, as EmuKeyUtils keeps them (select at 10, start at 11). */
    public static int[] keys = new int[64];
    public final String selectedGame;
    public final String manualSaveDir, slotSaveDir, autoSaveDir, startSaveDir, tvSaveDir;
    public final String selectedGameAutoSavefile;
    private final SharedPreferences prefs;

    public UserPrefs(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        keys = EmuKeyUtils.loadKeys(context);
        selectedGame = ((Activity) context).getIntent().getStringExtra("RomPath");
        File rom = new File(selectedGame);
        String saveDir = rom.getParent() + "/" + rom.getName().replaceFirst("\\.[^.]*$", "");
        manualSaveDir = saveDir + "/manual";
        slotSaveDir = saveDir + "/slot";
        autoSaveDir = saveDir + "/auto";
        startSaveDir = saveDir + "/start";
        // the folder of the menu's save slots
        tvSaveDir = new File(EmuStates.getSlotState(context, "N64", selectedGame, 0).statePath).getParent();
        selectedGameAutoSavefile = autoSaveDir + "/auto.sav";
    }

    /** Applies the language chosen in "localeOverride" (e.g. "zh_CN"), if any. */
    public void enforceLocale(Activity activity) {
        String code = prefs.getString("localeOverride", "");
        if (code.length() > 0) {
            String[] parts = code.split("_");
            Configuration config = activity.getResources().getConfiguration();
            config.locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
            activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
        }
    }
}
