package com.dorvarex.nes.providers.downloads;

import android.net.Uri;

/**
 * URIs, columns and status codes of the downloads table that DownloadProvider serves. A row's
 * status is an HTTP-like code: 190 pending, 192 running, 193 paused, 194 waiting to retry, 195
 * waiting for a network, 197 downloaded and waiting to be installed, 198 installing, 200 done,
 * 400-599 failed.
 */
public final class DownloadsContract {
    public static final String AUTHORITY = "com.dorvarex.nes.downloads";
    public static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);
    public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "my_downloads");
    public static final Uri ALL_CONTENT_URI = Uri.withAppendedPath(BASE_URI, "all_downloads");

    /** The row's status as the codes the screens use (11 queued … 18 installing, see DownloadManager.mapStatusToCode). */
    public static final String STATUS_CODE = "(CASE WHEN status = 190 THEN 11 WHEN status IN (191, 192) THEN 12"
            + " WHEN status BETWEEN 193 AND 196 THEN 13 WHEN status = 197 THEN 17 WHEN status = 198 THEN 18"
            + " WHEN status = 200 THEN 14 ELSE 15 END)";

    /** The download list's columns: the row's own, and under the names the list reads its status as a screen code, its sizes and times. */
    public static final String[] DOWNLOAD_COLUMNS = {"_id", "title", "gameid", "gamename", "icon", "emulatortype",
            "onzipsize", "_data", "total_bytes", "current_bytes", "speed", STATUS_CODE + " AS status", "status AS reason",
            "total_bytes AS total_size", "current_bytes AS bytes_so_far", "mimetype AS media_type",
            "lastmod AS last_modified_timestamp"};

    private DownloadsContract() {
    }

    public static boolean isStatusError(int status) {
        return status >= 400 && status < 600;
    }

    public static boolean isStatusCompleted(int status) {
        return (status >= 200 && status < 300) || isStatusError(status);
    }
}
