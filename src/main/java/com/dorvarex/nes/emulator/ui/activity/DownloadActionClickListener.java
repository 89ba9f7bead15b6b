/*
 * Runs the main action for a download row. It disables the clicked button, closes the popup, moves
 * the shared cursor to the row and hands the cursor to handleAction. The button is re-enabled 500
 * ms later.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.View;

class DownloadActionClickListener implements View.OnClickListener {
    private final int position;
    final DownloadRowClickListener owner;


    DownloadActionClickListener(DownloadRowClickListener listener, int position) {
        owner = listener;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        v.setEnabled(false);
        owner.downloadList.dialogHelper.dismiss();
        try {
            owner.downloadList.cursor.moveToPosition(position);
            owner.downloadList.handleAction(owner.downloadList.cursor);
        } catch (Exception e) {
            owner.downloadList.dialogHelper.dismiss();
        }
        // Posted after the try, so the button is re-enabled whether or not handleAction threw.
        v.postDelayed(new ButtonReenableRunnable(this, v), 500L);
    }
}
