/*
 * Runs one HTTP transfer on its own thread, writing the body to a file and mirroring progress into
 * the download row through the resolver. The row is read again at each progress tick and at the
 * end to see whether it was paused or removed. Status 0 marks that case and leaves the row's
 * status as the pause or removal set it. The finally block then writes any other outcome and
 * clears info.running.
 */
package com.dorvarex.nes.providers.downloads;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Pair;

import com.dorvarex.nes.sdk.config.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one download into its destination folder (hint) under its title, going on from the bytes
 * already there. Progress and speed go to the row every half second; a pause (control 1) or the
 * row's removal stops it. At the end the row gets status 200 and the download's completion is
 * sent, or the HTTP status (495 for a broken transfer) when it fails.
 */
public class DownloadThread extends Thread {
    private final Context context;
    private final DownloadInfo info;

    public DownloadThread(Context context, DownloadService service, DownloadInfo info) {
        this.context = context;
        this.info = info;
    }

    @Override
    public void run() {
        ContentResolver resolver = context.getContentResolver();
        Uri row = info.getDownloadsUri();
        // hint is a file: URI, so its path plus the title gives the target file. The length of a
        // partial file already on disk becomes the resume offset.
        File file = new File(Uri.parse(info.hint).getPath(), info.title);
        long current = file.exists() ? file.length() : 0;
        // 495 stays the result when an IOException ends the run before any other status is set.
        int status = 495;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(info.uri).openConnection();
            for (Pair<String, String> header : info.getHeaders()) {
                conn.addRequestProperty(header.first, header.second);
            }
            if (current > 0) {
                // Asks for the rest of the file from the offset; for example, 1000 bytes on disk
                // ask for bytes=1000-.
                conn.setRequestProperty("Range", "bytes=" + current + "-");
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                status = code;
                return;
            }
            // A 200 means the server ignored the range and is sending the whole body, so counting
            // restarts at 0. With current at 0 the stream opens without append and the file is
            // overwritten.
            if (code == HttpURLConnection.HTTP_OK) {
                current = 0;
            }
            long length = conn.getContentLength();
            // With a 206 the content length covers only the rest, so the total is the offset plus
            // the length, for example 1000 + 4000 = 5000. An unknown length stays -1.
            info.totalBytes = length < 0 ? -1 : current + length;
            info.filePath = file.getPath();
            ContentValues values = new ContentValues();
            values.put("_data", info.filePath);
            values.put("total_bytes", info.totalBytes);
            values.put("mimetype", conn.getContentType());
            resolver.update(row, values, null, null);
            file.getParentFile().mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, current > 0);
            try {
                byte[] buffer = new byte[8192];
                long lastTime = SystemClock.elapsedRealtime();
                long lastBytes = current;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    current += n;
                    long now = SystemClock.elapsedRealtime();
                    // Ticks are checked only after a read returns, so a stalled connection writes
                    // no progress. Speed is KiB per second over the last tick; for example, 614400
                    // bytes in 600 ms gives 614400 * 1000 / 1024 / 600 = 1000.
                    if (now - lastTime >= 500) {
                        if (stopped(resolver, row, file)) {
                            status = 0; // the row stays as the pause or removal left it
                            return;
                        }
                        values = new ContentValues();
                        values.put("current_bytes", current);
                        values.put("speed", (current - lastBytes) * 1000 / 1024 / (now - lastTime));
                        resolver.update(row, values, null, null);
                        lastTime = now;
                        lastBytes = current;
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // A pause or removal between the last tick and the end of the stream still counts as
            // stopped.
            status = stopped(resolver, row, file) ? 0 : 200;
        } catch (IOException e) {
            Logger.warn("DownloadThread", info.uri, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (status != 0) {
                ContentValues values = new ContentValues();
                values.put("status", status);
                values.put("current_bytes", current);
                values.put("lastmod", System.currentTimeMillis());
                // On success total_bytes becomes the bytes actually held, which also covers a
                // server that sent no length.
                if (status == 200) {
                    info.totalBytes = current;
                    values.put("total_bytes", current);
                }
                resolver.update(row, values, null, null);
            }
            info.running = false;
            // Only success sets info.status and sends the completion; a failure leaves info.status
            // as it was.
            if (status == 200) {
                info.status = status;
                info.sendCompletionBroadcast();
            }
        }
    }

    /** True once the download was paused, or removed (its file then goes too). */
    private boolean stopped(ContentResolver resolver, Uri row, File file) {
        // When the query returns no row, the download was removed, so the partial file is deleted
        // as well.
        Cursor c = resolver.query(row, new String[] {"control"}, null, null, null);
        try {
            if (c.moveToFirst()) {
                return c.getInt(0) == 1;
            }
            file.delete();
            return true;
        } finally {
            c.close();
        }
    }
}
