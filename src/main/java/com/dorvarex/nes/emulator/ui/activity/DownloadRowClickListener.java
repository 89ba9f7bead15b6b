/*
 * Reacts to a tap on a download list row by opening a popup with action, retry, delete and cancel
 * buttons for that row. The row's status, read from DownloadList's shared cursor, chooses the
 * action button's label and whether retry is shown. Each button gets its own listener that holds
 * this object and the row position, and reaches DownloadList through the downloadList field. Taps
 * less than 500 ms after the last handled one are dropped.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.util.KeyEventHandler;

class DownloadRowClickListener implements AdapterView.OnItemClickListener {
    /**
     * The button listeners read the cursor, column indexes, popup helper and downloader through
     * this reference.
     */
    final DownloadList downloadList;

    DownloadRowClickListener(DownloadList downloadList) {
        this.downloadList = downloadList;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        long currentTime = System.currentTimeMillis();
        // ignore clicks that follow the previous one within 500 ms
        if (currentTime - this.downloadList.lastClickTime < 500L) {
            return;
        }
        {
            View dialogView = this.downloadList.dialogHelper.showPopup(R.layout.alertdialog_download, R.id.layout_downloadlist);
            TextView actionButton = (TextView) dialogView.findViewById(R.id.download_about);
            KeyEventHandler.bindListeners(actionButton, true);
            TextView retryButton = (TextView) dialogView.findViewById(R.id.faild_continue);
            KeyEventHandler.bindListeners(retryButton, true);
            // Retry starts hidden and is made visible only in the status 15 case below.
            retryButton.setVisibility(View.GONE);
            // Reads the status of the clicked row. Statuses other than the five listed keep the
            // layout's own label.
            downloadList.cursor.moveToPosition(position);
            switch (downloadList.cursor.getInt(downloadList.statusColumn)) {
                case 12:
                    actionButton.setText(downloadList.getResources().getString(R.string.game_pause));
                    break;
                case 13:
                    actionButton.setText(downloadList.getResources().getString(R.string.game_continue));
                    break;
                case 15:
                    actionButton.setText(downloadList.getResources().getString(R.string.game_reload));
                    retryButton.setVisibility(View.VISIBLE);
                    break;
                case 17:
                    actionButton.setText(downloadList.getResources().getString(R.string.game_install));
                    break;
                case 18:
                    actionButton.setText(downloadList.getResources().getString(R.string.game_installing));
                    break;
            }
            TextView delete = (TextView) dialogView.findViewById(R.id.download_delete);
            KeyEventHandler.bindListeners(delete, true);
            TextView cancel = (TextView) dialogView.findViewById(R.id.download_cancel);
            KeyEventHandler.bindListeners(cancel, true);
            // Listeners keep only the position and move the cursor back to it when clicked, so
            // they read the row as it is at click time.
            actionButton.setOnClickListener(new DownloadActionClickListener(this, position));
            retryButton.setOnClickListener(new RetryClickListener(this, position));
            delete.setOnClickListener(new DeleteClickListener(this, position));
            cancel.setOnClickListener(new RefreshClickListener(this));
        }

        // Stamped only after a popup was built, so a dropped tap does not extend the 500 ms
        // window.
        this.downloadList.lastClickTime = System.currentTimeMillis();
    }
}
