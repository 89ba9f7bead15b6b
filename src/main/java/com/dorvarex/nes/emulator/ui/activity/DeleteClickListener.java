/*
 * Handles the Delete button in a download row's popup. It closes the popup, builds the ROM file
 * path from the clicked row, and passes the row id and that path to DownloadList.deleteDownload.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.sdk.config.AppStorage;

import java.io.File;

class DeleteClickListener implements View.OnClickListener {
    private final int position;
    final DownloadRowClickListener owner;


    DeleteClickListener(DownloadRowClickListener listener, int position) {
        owner = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The popup is closed first, so it is gone even when the delete below throws.
        owner.downloadList.dialogHelper.dismiss();
        try {
            owner.downloadList.cursor.moveToPosition(position);
            // The path is root, Roms, type column, name column, joined by File.separator. For
            // example, type NES and name a.nes give root/Roms/NES/a.nes, read from the row the
            // cursor was just moved to.
            String path = AppStorage.getRootPath(owner.downloadList) + File.separator + "Roms" + File.separator + owner.downloadList.cursor.getString(owner.downloadList.typeColumn) + File.separator + owner.downloadList.cursor.getString(owner.downloadList.nameColumn);
            DownloadList.deleteDownload(owner.downloadList, owner.downloadList.cursor.getInt(owner.downloadList.idColumn), path);
        } catch (Exception e) {
            // Any failure reading the cursor or deleting is logged and shown to the user.
            Log.w("DeleteClickListener", "Delete failed", e);
            Toast.makeText(owner.downloadList, R.string.change_account_operate_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
