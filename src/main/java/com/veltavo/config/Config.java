package com.veltavo.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.veltavo.emu.JNIdc;

import java.io.File;

/**
 * The DC emulator's configuration: its home folder (the BIOS in data/dc_boot.bin, the VMU saves),
 * kept in the default preferences under "home_directory".
 */
public class Config {
    public static String home_directory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dc";

    private final SharedPreferences mPrefs;

    public Config(Context context) {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Reads the stored configuration. */
    public void getConfigurationPrefs() {
        home_directory = mPrefs.getString("home_directory", home_directory);
    }

    /** Hands the configuration to the core, with its data folder made. */
    public void loadConfigurationPrefs() {
        new File(home_directory, "data").mkdirs();
        JNIdc.config(home_directory);
    }
}
