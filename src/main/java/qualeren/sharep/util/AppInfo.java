/*
 * Fills the static fields with the package name, OS release, device model, manufacturer and
 * installed version name; each starts as "", so reads before init get empty strings.
 */
package qualeren.sharep.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The app and device facts the SDK sends with its requests.
 */
public class AppInfo {

    public static String appId = "";

    public static String osVersion = "";

    public static String device = "";

    public static String oem = "";

    public static String appVersion = "";

    public static void init(Context context) {
        appId = context.getPackageName();
        osVersion = Build.VERSION.RELEASE;
        device = Build.MODEL;
        oem = Build.MANUFACTURER;
        // If the package lookup fails, appVersion keeps its previous value.
        try {
            appVersion = context.getPackageManager().getPackageInfo(appId, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
