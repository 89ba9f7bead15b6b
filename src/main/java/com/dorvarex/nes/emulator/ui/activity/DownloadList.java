package com.dorvarex.nes.emulator.ui.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.ui.adapter.DownloadAdapter;
import com.dorvarex.nes.emulator.util.KeyEventHandler;
import com.dorvarex.nes.emulator.util.PopupHelper;
import com.dorvarex.nes.emulator.util.StateViewController;
import com.dorvarex.nes.providers.DownloadProvider;
import com.dorvarex.nes.sdk.appstore.api.DownloadManager;
import com.dorvarex.nes.sdk.config.FileUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * The download list (Home's manage tab): every download with its progress. A row opens a popup
 * that pauses, continues, retries, installs or deletes it; the list follows the rows' changes.
 */
public class DownloadList extends Activity implements DownloadAdapter.OnBindListener {
	StateViewController stateController;
	PopupHelper dialogHelper;
	DownloadProvider downloader;
	Cursor cursor;
	long lastClickTime;
	int statusColumn, idColumn, typeColumn, nameColumn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_list);
		dialogHelper = new PopupHelper(this);
		downloader = new DownloadProvider(this, getContentResolver(), getPackageName());
		downloader.setAccessAll(true);
		cursor = downloader.query(new DownloadProvider.DownloadQueryBuilder(), true);
		statusColumn = cursor.getColumnIndexOrThrow("status");
		idColumn = cursor.getColumnIndexOrThrow("_id");
		typeColumn = cursor.getColumnIndexOrThrow("emulatortype");
		// a game's files are in Roms/<type>/<game id>
		nameColumn = cursor.getColumnIndexOrThrow("gameid");
		ListView list = (ListView) findViewById(R.id.download_listview);
		list.setAdapter(new DownloadAdapter(this, cursor));
		list.setOnItemClickListener(new DownloadRowClickListener(this));
		stateController = new StateViewController(this, list);
		if (cursor.getCount() == 0) {
			stateController.showNoData();
		}
	}

	@Override
	public void onBind(View view, int position) {
		KeyEventHandler.bindListeners(view, true);
	}

	/** The row's action by its status: pause a waiting or running one, continue a paused or failed one, install a downloaded one. */
	void handleAction(Cursor row) {
		long id = row.getLong(idColumn);
		switch (row.getInt(statusColumn)) {
			case 11:
			case 12:
				downloader.pauseDownload(id);
				break;
			case 13:
			case 15:
				downloader.resumeDownload(id);
				break;
			case 17:
				new DownloadManager(this).onGameInstalled(row.getString(nameColumn));
				break;
		}
	}

	/** Downloads the row again from where it stopped (its files stay at path). */
	void downloadItem(long id, String path) {
		downloader.resumeDownload(id);
	}

	/** The row goes, with what it fetched and the game's files at path. */
	static void deleteDownload(DownloadList list, int id, String path) {
		list.downloader.removeDownload(id);
		FileUtils.deleteFile(path);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		cursor.close();
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return KeyEventHandler.handleKeyEvent(event.getKeyCode(), event, this) || super.dispatchKeyEvent(event);
	}
}
