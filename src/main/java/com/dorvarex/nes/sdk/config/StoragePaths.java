/*
 * Builds absolute paths once, at class load, under the external storage root's XiaoJi folder for
 * config, logs, caches and emulators, and reads the flow setting from shared preferences.
 */
package com.dorvarex.nes.sdk.config;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class StoragePaths {
   public static final String backupDirName = File.separator + "mygamebak";
   public static final String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
   public static final String accountConfigPath = storageRoot + File.separator + "XiaoJi" + File.separator + "mygamebak" + File.separator + "Config_Account.xml";
   /**
    * Unlike its neighbours this path is relative, with no storage root; it ends in a separator so
    * a file name can be appended directly.
    */
   public static final String downloadDir = "XiaoJi" + File.separator + "Download" + File.separator;
   /**
    * Names a per-device file: for example, model ABC on SDK 30 gives XiaoJi/ABC-30.txt under the
    * storage root.
    */
   public static final String deviceInfoPath = storageRoot + File.separator + "XiaoJi" + File.separator + Build.MODEL + "-" + Build.VERSION.SDK + ".txt";
   public static final String logFilePath = storageRoot + File.separator + "XiaoJi" + File.separator + "log.txt";
   public static final String imageCachePath = storageRoot + File.separator + "XiaoJi" + File.separator + "Cache" + File.separator + "Image" + File.separator;
   public static final String iconCachePath = storageRoot + File.separator + "XiaoJi" + File.separator + "Cache" + File.separator + "Icon" + File.separator;
   public static final String emulatorsDir = storageRoot + File.separator + "XiaoJi" + File.separator + "Emulators" + File.separator;

   /**
    * Returns false when the preference file or the flow key is missing.
    */
   public static boolean isFlowEnabled(Context context) {
      // MODE_MULTI_PROCESS is only available above API 8
      return context.getSharedPreferences("Config_Setting", Build.VERSION.SDK_INT > 8 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE).getBoolean("flow", false);
   }
}
