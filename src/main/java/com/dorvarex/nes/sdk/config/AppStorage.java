/*
 * Keeps one work path and some per-game entries in a single private SharedPreferences file.
 * Several methods are aliases: storage root, storage path and root path all read the work path,
 * and the tip, prompt and storage-info getters and savers all use the same "tips_" + gameId entry,
 * so a value written through one is read back through all. Each write uses commit, which writes
 * synchronously, and its result is not checked.
 */
package com.dorvarex.nes.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * The work folder the games are kept in, and small per-game records ("time,url" of the last tip
 * fetched, the PSP cloud-config mark), in the preferences file "AppStorage".
 */
public class AppStorage {
    private static final String PREFS = "AppStorage";
    private static final String KEY_WORK_PATH = "work_path";
    private static final String KEY_TIPS = "tips_";
    private static final String KEY_PREFETCHED = "prefetched_";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Where the game-list backup is kept: the work folder, where Home and a card's import look for it. */
    public static String getStorageRoot(Context context) {
        return getWorkPath(context);
    }

    public static String getWorkPath(Context context) {
        // With no saved path, the default is StoragePaths.storageRoot plus "XiaoJi", so a root of
        // /sdcard gives /sdcard/XiaoJi; this default is not saved back.
        return prefs(context).getString(KEY_WORK_PATH, StoragePaths.storageRoot + File.separator + "XiaoJi");
    }

    public static void setWorkPath(Context context, String path) {
        prefs(context).edit().putString(KEY_WORK_PATH, path).commit();
    }

    public static void saveStoragePath(Context context, String path) {
        setWorkPath(context, path);
    }

    public static String getStoragePath(Context context) {
        return getWorkPath(context);
    }

    public static String getRootPath(Context context) {
        return getWorkPath(context);
    }

    public static String getDataPath(Context context) {
        // The app-private internal files folder, which is independent of the work path.
        return context.getFilesDir().getAbsolutePath();
    }

    public static String getTipRecord(Context context, String gameId) {
        // For game "123" the key is "tips_123"; the result is "" when nothing has been saved.
        return prefs(context).getString(KEY_TIPS + gameId, "");
    }

    public static void saveRecord(Context context, String gameId, String record) {
        prefs(context).edit().putString(KEY_TIPS + gameId, record).commit();
    }

    public static String getPromptRecord(Context context, String gameId) {
        return getTipRecord(context, gameId);
    }

    public static void savePromptTips(Context context, String gameId, String record) {
        saveRecord(context, gameId, record);
    }

    public static String getStorageInfo(Context context, String gameId) {
        return getTipRecord(context, gameId);
    }

    public static void saveTips(Context context, String gameId, String record) {
        saveRecord(context, gameId, record);
    }

    public static boolean isPrefetched(Context context, String gameId) {
        // isPrefetched and setCloudConfigMarked share the "prefetched_" key, so marking a game
        // true makes isPrefetched return true; a game never marked gives false.
        return prefs(context).getBoolean(KEY_PREFETCHED + gameId, false);
    }

    public static void setCloudConfigMarked(Context context, String gameId, boolean marked) {
        prefs(context).edit().putBoolean(KEY_PREFETCHED + gameId, marked).commit();
    }
}
