/*
 * Cancel-button handler for the download progress dialog. It clears the fragment's downloading
 * flag, which the read loop in downloadApk checks between chunks, resets the bar, and removes
 * partial files from the Emulators folder under app storage.
 */
package com.dorvarex.nes.emulator.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;

import com.dorvarex.nes.sdk.config.AppStorage;

import java.io.File;

class CancelDownloadListener implements DialogInterface.OnClickListener {

    final RecommendFragment fragment;
    private final Context context;

    CancelDownloadListener(RecommendFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The loop in downloadApk tests this flag after each read, so the worker thread stops
        // writing at its next chunk.
        fragment.downloading = false;
        fragment.progressDialog.setProgress(0);

        File downloadPath = new File(AppStorage.getStoragePath(context)
                + File.separator + "Emulators"
                + File.separator);
        if (downloadPath.exists()) {
            File[] listFiles = downloadPath.listFiles();
            for (File file : listFiles) {
                // Only names ending in ".tmp" are removed, so an already complete "putao.apk"
                // stays and can be installed later.
                if (file.getName().endsWith(".tmp")) {
                    // 将下载的部分垃圾文件删除
                    file.delete();
                }
            }
        }
    }
}
