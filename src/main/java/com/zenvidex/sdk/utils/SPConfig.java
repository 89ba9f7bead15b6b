/*
 * Collects SharedPreferences file names and keys, paths to private data files and external-storage
 * folders, and package and APK name pairs for each emulator. It also has two readers for settings
 * flags. External paths are built once at class load from Environment.getExternalStorageDirectory.
 */
package com.zenvidex.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class SPConfig {
    /**
     * This is the same string as ConfigUtil.CONFIG_SETTING, so both classes address the same
     * preference file.
     */
    public static final String CONFIG_SETTING = "Config_Setting";
    public static final String CONFIG_DATAUPDATE = "Config_DataUpdate";
    
    public static final String CONFIG_EXTEND="Config_Extend";
    public static final String CONFIG_RECENT="Config_Recent";
    public static final String CONFIG_DLD="Config_Dld";
    public static final String CONFIG_ACCOUNT = "Config_Account";
    public static final String CONFIG_ROMS = "Config_Roms";
    
    public static final String PHOTO_LOAD_ALL = "all";
    public static final String PHOTO_LOAD_WIFI = "wifi";
    public static final String PHOTO_LOAD_NONE = "none";

    public static final String SETTING_FLOW = "flow";
    public static final String SETTING_DLD_TIP = "download_tip";
    public static final String SETTING_PHOTO_LOAD = "photo_load";

    public static final String SEARCH_APP_COUNT = "search_app_count";
    public static final String APP_UPDATE_COUNT = "app_update_count";

    public static final String APPSTORE_BITMAP_UPDATE = "appstore_bitmap_update";
    public static final String APPSTORE_INFO_UPDATE = "appstore_info_update";
    
    public static final String MUCHDYNAMIC_INFO_UPDATE = "muchdynamic_info_update";

    public static final String PKG_NAME = "com.dorvarex.nes.emulator";
    /**
     * It is built from PKG_NAME with no leading separator, so it stays relative unless the caller
     * adds a root. Its file name matches CONFIG_ACCOUNT's preference file.
     */
    public static final String ACCOUNT_PATH = "data/data/" + PKG_NAME + "/shared_prefs/Config_Account.xml";
    public static final String DB_PATH = "data/data/" + PKG_NAME + "/databases/gameinfo.db";

    /**
     * This is evaluated once during class initialization, and every absolute path below is built
     * on that one value.
     */
    public static final String DEFAULT_SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Unlike the paths below it, this one is relative to the storage root and ends with a
     * separator, so callers must join it to a root and can append a file name.
     */
    public static final String DLD_PATH = "XiaoJi" + File.separator + "Download" + File.separator;
    
    public static final String EMULATOR_ROM = "Roms";

    public static final String WORK_PATH = "work_path";

    public static final String EMULATOR_SAVE_PATH = DEFAULT_SDCARD + File.separator + "XiaoJi" + File.separator + "Emulators" + File.separator;

    /**
     * Both backup paths end with the same file names as DB_PATH and ACCOUNT_PATH, which pairs each
     * private file with its backup copy.
     */
    public static final String DB_BACK_PATH = DEFAULT_SDCARD + File.separator + "XiaoJi" + File.separator + "dbback" + File.separator + "gameinfo.db";

    public static final String ACCOUNT_BACK_PATH = DEFAULT_SDCARD + File.separator + "XiaoJi" + File.separator + "dbback" + File.separator + "Config_Account.xml";
    
    public static final String IMAGE_SAVE_PATH = DEFAULT_SDCARD  + File.separator + "XiaoJi" + File.separator + "Cache" + File.separator +  "Image" + File.separator;
    
    public static final String ICON_SAVE_PATH = DEFAULT_SDCARD  + File.separator + "XiaoJi" + File.separator + "Cache" + File.separator +  "Icon" + File.separator;

    /**
     * Each emulator has a pair of constants: its installed package name and its APK file name.
     */
    public static final String EMULATOR_FC_PKG = "com.dorvarex.nes.emu.Nesoid";
    public static final String EMULATOR_FC_APK = "Nesoid.apk";

    public static final String EMULATOR_SFC_PKG = "com.dorvarex.nes.emu.SNesoid";
    public static final String EMULATOR_SFC_APK = "SNesoid.apk";

    public static final String EMULATOR_GBA_PKG = "com.fastemulator.gba";
    public static final String EMULATOR_GBA_APK = "MyBoy.apk";

    public static final String EMULATOR_GBC_PKG = "com.dorvarex.nes.emu.GBCoid";
    public static final String EMULATOR_GBC_APK = "GBCoid.apk";

    public static final String EMULATOR_MD_PKG = "com.androidemu.gens";
    public static final String EMULATOR_MD_APK = "Gensoid.apk";

    public static final String EMULATOR_PS_PKG = "com.dorvarex.nes.emu.ePSXe";
    public static final String EMULATOR_PS_APK = "ePSXe.apk";

    public static final String EMULATOR_ARCADE_PKG = "com.dorvarex.nes.emu.afba";
    public static final String EMULATOR_ARCADE_APK = "aFBA.apk";
    
    public static final String EMULATOR_N64_PKG = "com.dorvarex.nes.emu.n64";
    public static final String EMULATOR_N64_APK = "N64.apk";
    public static final String EMULATOR_NDS_PKG = "com.dorvarex.nes.emu.ds4droid";
    public static final String EMULATOR_NDS_APK = "nds4droid.apk";
    public static final String EMULATOR_WSC_PKG = "com.dorvarex.nes.emu.wsc";
    public static final String EMULATOR_WSC_APK = "Wsc.apk";
    public static final String EMULATOR_PSP_PKG = "com.dorvarex.nes.emu.psp";
    public static final String EMULATOR_PSP_APK = "Psp.apk";
    
    public static final String CHILDRENCOUNT = "childrenCount";

    public static boolean getLoadIconEnable(Context context){   
         // On SDK versions above 8 the file opens in MODE_MULTI_PROCESS so writes from other
         // processes are re-read; otherwise mode 0 is used. The key matches
         // ConfigUtil.SETTING_ICON_LOAD and returns true when unset.
         SharedPreferences spBean= context.getSharedPreferences(CONFIG_SETTING, Build.VERSION.SDK_INT > 8 ? Context.MODE_MULTI_PROCESS : 0);       
         return spBean.getBoolean("icon_load", true);     
      
    }
    public static boolean getDldGameEnable(Context context){   
         SharedPreferences spBean= context.getSharedPreferences(CONFIG_SETTING, Build.VERSION.SDK_INT > 8 ? Context.MODE_MULTI_PROCESS : 0);       
         // Reads the SETTING_FLOW key from the same settings file, and returns false when the key
         // has never been written.
         return spBean.getBoolean(SETTING_FLOW, false);     
      
    }
}
