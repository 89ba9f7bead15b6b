/* Stand-in for a piece of the ad SDK (com.db.android.api) that the project does not ship. No ad service is rebuilt: this box never has an ad. */
package com.db.android.api.bitmap.core;

import android.util.Log;

import com.db.android.api.AppInfo;

public class CoreLogger {
    public static void logD(String msg) {
        if (AppInfo.debug) {
            Log.d("CoreLogger", msg);
        }
    }
}
