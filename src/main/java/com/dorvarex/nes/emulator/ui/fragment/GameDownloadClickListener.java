/*
 * Handles a popup click for a saved game. It removes the game's database record by path and file
 * name and reloads the pager's current page. It then asks the app store for the game's info,
 * passing a GameInfoCallback tied to the clicked view, and dismisses the popup.
 */
package com.dorvarex.nes.emulator.ui.fragment;

import android.view.View;

import com.dorvarex.nes.emulator.entity.MyGame;
import com.dorvarex.nes.emulator.util.PopupHelper;
import com.dorvarex.nes.sdk.appstore.api.AppStoreApi;

class GameDownloadClickListener implements View.OnClickListener {
    private final MyGame game;
    private final PopupHelper callback;
	final MyGameClickListener owner;

    GameDownloadClickListener(MyGameClickListener owner, MyGame game, PopupHelper callback) {
		this.owner = owner;
		this.game = game;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		owner.fragment.gameDatabase.deleteByFile(game.getFilePath(), game.getFileName());
		owner.fragment.loadPage(owner.fragment.viewPager.getCurrentItem());
		AppStoreApi.getInstance(owner.fragment.context).getGameInfo(game.getGameid(),
                new GameInfoCallback(this, v));
		callback.dismiss();
	}
}
