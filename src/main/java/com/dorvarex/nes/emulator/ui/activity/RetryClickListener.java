/*
 * Handles the retry button shown for status 15 rows. It disables the button, reads the row's id
 * through the shared cursor, asks the downloader to remove that download, closes the popup and
 * re-enables the button 500 ms later.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    private final int position;
    final DownloadRowClickListener owner;


    RetryClickListener(DownloadRowClickListener listener, int position) {
        owner = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        v.setEnabled(false);
        try {
            owner.downloadList.cursor.moveToPosition(position);
            owner.downloadList.downloader.removeDownload(owner.downloadList.cursor.getInt(owner.downloadList.idColumn));
        } catch (Exception e) {
            owner.downloadList.dialogHelper.dismiss();
        }
        owner.downloadList.dialogHelper.dismiss();
        v.postDelayed(new RetryReenableRunnable(this, v), 500L);
    }
}
