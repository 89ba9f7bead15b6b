/*
 * Handles the hot keyword response for the search screen. It stores the returned words, builds the
 * keyword grid on the first non-empty result, and switches the status view between content, no
 * data and no network.
 */
package com.dorvarex.nes.emulator.ui.activity;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.Appstore_HotKeyword;
import com.dorvarex.nes.emulator.ui.adapter.HotWordAdapter;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;

class HotKeywordCallback implements AppStoreCallback<Appstore_HotKeyword, Exception> {
	final SearchActivity activity;

	HotKeywordCallback(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Appstore_HotKeyword data) {
		if (data != null) {
			// Stored even when the list is empty, so hotWords reflects the latest response.
			activity.hotWords = data.getHotkeyword();
		}
		if (data != null && data.getHotkeyword().size() > 0) {
			// The adapter is built only once, so later responses do not replace the words it
			// shows.
			if (activity.hotAdapter == null) {
				activity.hotText.setText(activity.getResources().getString(
						R.string.search_hot));
				activity.hotAdapter = new HotWordAdapter(data.getHotkeyword(),
						activity);
				activity.hotGrid.setAdapter(activity.hotAdapter);
			}
			activity.statusHelper.showContent();
		} else if (data == null || data.getHotkeyword().size() == 0) {
			activity.statusHelper.showNoData();
		}
	}

	@Override
	public void onError(Exception ex) {
		activity.statusHelper.showNoNetwork();
	}
	

}
