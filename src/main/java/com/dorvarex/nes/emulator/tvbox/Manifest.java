/*
 * Keeps three permission name strings as compile-time constants inside the nested permission
 * class, referenced as Manifest.permission.NAME instead of repeating the literal strings.
 */
package com.dorvarex.nes.emulator.tvbox;

public final class Manifest {
    public static final class permission {
        public static final String ACCESS_DOWNLOAD_MANAGER = "com.dorvarex.nes.permission.ACCESS_DOWNLOAD_MANAGER";

        public static final String ACCESS_DOWNLOAD_MANAGER_ADVANCED = "com.dorvarex.nes.permission.ACCESS_DOWNLOAD_MANAGER_ADVANCED";

        public static final String SEND_DOWNLOAD_COMPLETED_INTENTS = "com.dorvarex.nes.permission.SEND_DOWNLOAD_COMPLETED_INTENTS";
    }
}
