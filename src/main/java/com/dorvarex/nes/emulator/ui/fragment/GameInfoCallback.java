/*
 * Receives the app store's answer for one game. When both the result and its game info are
 * present, it tags the clicked view with that info and passes it to a new GameClickHandler built
 * on the fragment's context, as a game click would. Errors and empty results are ignored.
 */
package com.dorvarex.nes.emulator.ui.fragment;

import android.view.View;

import com.dorvarex.nes.emulator.entity.Appstore_GameInfo;
import com.dorvarex.nes.emulator.util.GameClickHandler;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;

class GameInfoCallback implements AppStoreCallback<Appstore_GameInfo, Exception> {
    private final View view;
	final GameDownloadClickListener owner;

    GameInfoCallback(GameDownloadClickListener owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void onSuccess(Appstore_GameInfo t) {
		if (t != null && t.getGameinfo() != null) {
			GameClickHandler gameClickHandler = new GameClickHandler(owner.owner.fragment.context);
			view.setTag(t.getGameinfo());
			gameClickHandler.setView(view);
			gameClickHandler.onGameClicked(t.getGameinfo());
		}
	}

	@Override
	public void onError(Exception e) {
	}
}
