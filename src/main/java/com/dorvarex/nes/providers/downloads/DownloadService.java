package com.dorvarex.nes.providers.downloads;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Runs the downloads. DownloadProvider starts it when the app starts and whenever a row is added or
 * its status or control changes; each start reads the rows again and lets every download start that
 * is ready to (DownloadInfo.startIfReady), each on its own DownloadThread.
 */
public class DownloadService extends Service {
    private final Map<Long, DownloadInfo> downloads = new HashMap<Long, DownloadInfo>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Cursor c = getContentResolver().query(DownloadsContract.ALL_CONTENT_URI, null, null, null, null);
        DownloadInfo.DownloadInfoReader reader = new DownloadInfo.DownloadInfoReader(getContentResolver(), c);
        Set<Long> ids = new HashSet<Long>();
        long now = System.currentTimeMillis();
        try {
            while (c.moveToNext()) {
                long id = c.getLong(c.getColumnIndexOrThrow("_id"));
                ids.add(id);
                DownloadInfo info = downloads.get(id);
                if (info == null) {
                    info = reader.create(this, this);
                    downloads.put(id, info);
                } else {
                    reader.readFields(info);
                }
                info.startIfReady(now);
            }
        } finally {
            c.close();
        }
        downloads.keySet().retainAll(ids);
        return START_NOT_STICKY;
    }

    /** The active network's type, or -1 without one. */
    public Integer getActiveNetworkType() {
        NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network == null || !network.isConnected() ? -1 : network.getType();
    }

    public void startThread(Thread thread) {
        thread.start();
    }
}
