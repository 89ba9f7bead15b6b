/*
 * Passes a search result page to showResults along with the page index given at construction. It
 * shows the no network state when the request fails.
 */
package com.dorvarex.nes.emulator.ui.activity;

import com.dorvarex.nes.emulator.entity.GameResultData;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;

class SearchGamesPageCallback implements AppStoreCallback<GameResultData, Exception> {
	final SearchActivity activity;
	
	private final int pageIndex;

	SearchGamesPageCallback(SearchActivity activity, int pageIndex) {
		this.activity = activity;
		this.pageIndex = pageIndex;
	}

	@Override
	public void onSuccess(GameResultData data) {
		activity.showResults(pageIndex, data);
	}


	@Override
	public void onError(Exception ex) {
		activity.statusHelper.showNoNetwork();
	}
	

	

}
