/*
 * Worker thread that runs the blocking game hall download through the fragment, then hands the
 * finished APK to the system installer unless the user cancelled.
 */
package com.dorvarex.nes.emulator.ui.fragment;

import android.content.Context;

import com.dorvarex.nes.sdk.config.AppStorage;

import java.io.File;

class DownloadThread extends Thread {

    final RecommendFragment fragment;
    private final Context context;

    DownloadThread(RecommendFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void run() {
        fragment.downloadApk(context, "葡萄游戏厅");
        // The cancel button sets this flag to false, so a cancelled download is never installed.
        if (fragment.downloading) {
            File file = new File(AppStorage.getStoragePath(context)
                    + File.separator + "Emulators"
                    + File.separator + "putao.apk");
            // The file only exists under this name once downloadApk has renamed the ".tmp" file
            // after its length matched the reported content length.
            if (file.exists()) {
                fragment.installApk(context, file);
            }
        }
    }
}
