/*
 * Click handler that, on any tap of the view it is attached to, asks the shared DownloadManager to
 * show its storage switch dialog.
 */
package com.dorvarex.nes.sdk.appstore.api;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

	final DownloadManager downloadManager;

	ActionClickListener(DownloadManager downloadManager) {
		this.downloadManager = downloadManager;
	}

	@Override
	public void onClick(View view) {
		downloadManager.showStorageSwitchDialog();
	}
};
