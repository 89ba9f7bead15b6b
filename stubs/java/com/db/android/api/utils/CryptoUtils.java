/* Stand-in for a piece of the ad SDK (com.db.android.api) that the project does not ship. No ad service is rebuilt: this box never has an ad. */
package com.db.android.api.utils;

public class CryptoUtils {

    /** No ad server reads the parameters here, so they go as they are. */
    public static String encrypt(String key, String data) {
        return data;
    }
}
