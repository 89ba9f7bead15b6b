/* Stand-in for a piece of the ad SDK (com.db.android.api) that the project does not ship. No ad service is rebuilt: this box never has an ad. */
package com.db.android.api;

public class AppInfo {
    public static boolean debug = false;

    /** No ad account is set up on this box. */
    public static String getAppKey() {
        return "";
    }

    public static String getEncryptKey() {
        return "";
    }
}
