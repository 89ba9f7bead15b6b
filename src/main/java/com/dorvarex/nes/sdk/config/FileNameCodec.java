package com.dorvarex.nes.sdk.config;

import android.util.Base64;

/**
 * Reversible encoding of the file names kept in the game database. An encoded name carries a
 * prefix, so a name stored as it is decodes to itself.
 */
public class FileNameCodec {
    private static final String PREFIX = "b64:";
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP;

    public static String encode(String name) {
        if (name == null) {
            return null;
        }
        try {
            return PREFIX + Base64.encodeToString(name.getBytes("UTF-8"), FLAGS);
        } catch (Exception e) {
            return name;
        }
    }

    public static String decode(String name) {
        if (name == null || !name.startsWith(PREFIX)) {
            return name;
        }
        try {
            return new String(Base64.decode(name.substring(PREFIX.length()), FLAGS), "UTF-8");
        } catch (Exception e) {
            return name;
        }
    }
}
