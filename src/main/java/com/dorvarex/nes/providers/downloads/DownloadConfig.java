package com.dorvarex.nes.providers.downloads;

/** Switches of the download service. */
class DownloadConfig {
    /** Logs each thread the service spawns. */
    static boolean DEBUG = false;
}
