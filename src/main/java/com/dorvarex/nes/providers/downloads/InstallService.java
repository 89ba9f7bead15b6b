/*
 * Handles each install intent on the IntentService worker thread, reading gameId, sourcePath,
 * targetPath and onZipSize from its extras. Each archive entry is written under the target folder,
 * and the running byte count goes to the game store after each file. Success hands the total to
 * onDownloadUpdate; any IOException is logged, onGameOpened is called, and the method returns.
 */
package com.dorvarex.nes.providers.downloads;

import android.app.IntentService;
import android.content.Intent;

import com.dorvarex.nes.sdk.appstore.AppStoreManager;
import com.dorvarex.nes.sdk.appstore.GameStore;
import com.dorvarex.nes.sdk.config.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded game archive (sourcePath) into its folder (targetPath). The bytes unpacked,
 * against the unpacked size (onZipSize), are the download row's install progress; at the end the
 * store takes the game over (GameStore.onDownloadUpdate). An archive that can't be unpacked leaves
 * the row waiting to be installed again (GameStore.onGameOpened).
 */
public class InstallService extends IntentService {

    public InstallService() {
        super("InstallService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GameStore store = AppStoreManager.getInstance(this).getGameStore();
        String gameId = intent.getStringExtra("gameId");
        // -1 when the extra is absent; it is passed on as the progress total as it is.
        long total = intent.getLongExtra("onZipSize", -1);
        long done = 0;
        try {
            ZipInputStream zip = new ZipInputStream(new FileInputStream(intent.getStringExtra("sourcePath")));
            try {
                byte[] buffer = new byte[8192];
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                    File file = new File(intent.getStringExtra("targetPath"), entry.getName());
                    // Canonical paths resolve .. and links, so an entry such as ../x whose path
                    // leaves the target folder aborts the whole install through the catch below.
                    String root = new File(intent.getStringExtra("targetPath")).getCanonicalPath();
                    String path = file.getCanonicalPath();
                    if (!path.equals(root) && !path.startsWith(root + File.separator)) {
                        throw new IOException("Entry outside target folder: " + entry.getName());
                    }
                    if (entry.isDirectory()) {
                        file.mkdirs();
                        continue;
                    }
                    file.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        for (int n; (n = zip.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            // done counts the unpacked bytes written, the same unit as onZipSize.
                            done += n;
                        }
                    } finally {
                        out.close();
                    }
                    // Progress is reported once per file, not per buffer, and directory entries
                    // add nothing.
                    store.onDownloadProgress(gameId, total, done);
                }
            } finally {
                zip.close();
            }
        } catch (IOException e) {
            Logger.warn("InstallService", intent.getStringExtra("sourcePath"), e);
            // Files unpacked before the failure stay where they were written.
            store.onGameOpened(gameId);
            return;
        }
        store.onDownloadUpdate(gameId, done);
    }
}
