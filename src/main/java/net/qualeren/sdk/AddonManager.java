package net.qualeren.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the addon archive, shareplus/addon.apk in the app's "shareplus" directory. The app's
 * assets carry a first copy under the same path, installed when the directory has none (an
 * update replaces the installed one).
 */
public class AddonManager {

    private static final String TAG = AddonManager.class.getName();

    private Context context;

    private ClassLoader parent;

    private AddonContext packageContext;

    private boolean newVersion = false;

    public AddonManager(Context context, ClassLoader parent) {
        this.context = context;
        this.parent = parent;
    }

    /**
     * Leaves the package context null when there is no valid archive. The addon counts as a new
     * version when its version code differs from the one loaded last time.
     */
    public void load() {
        String archive = FileUtil.getDirPath(context, PathUtil.addonPath(".apk"), 0);
        if (!FileUtil.fileExists(archive) && FileUtil.assetExists(context.getAssets(), PathUtil.addonPath(".apk"))) {
            try {
                InputStream input = context.getAssets().open(PathUtil.addonPath(".apk"));
                if (!FileUtil.copyStream(input, new FileOutputStream(archive))) {
                    new File(archive).delete();
                }
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(archive, 0);
        if (info == null) {
            Log.w(TAG, "addon missing: " + archive);
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("shareplus", Context.MODE_PRIVATE);
        newVersion = prefs.getInt("addon-version", 0) != info.versionCode;
        prefs.edit().putInt("addon-version", info.versionCode).commit();

        String odexDir = FileUtil.getCacheDirPath(context, PathUtil.sharePlusDexPath());
        new File(odexDir).mkdirs();
        AddonClassLoader loader = new AddonClassLoader(context, archive, odexDir, parent);
        AddonContext addon = new AddonContext();
        addon.attachPackage(context, info, loader.getResources(), loader.getDexClassLoader());
        packageContext = addon;
    }

    public Context getPackageContext() {
        return packageContext;
    }

    public boolean isNewVersion() {
        return newVersion;
    }

    public void release() {
        packageContext = null;
    }
}
