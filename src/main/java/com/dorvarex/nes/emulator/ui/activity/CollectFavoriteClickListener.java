/*
 * Sends a collect request for the chosen game with the signed-in user's uid and ticket, and hands
 * the answer to FavoriteCallback.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.View;

import com.dorvarex.nes.emulator.entity.Game;
import com.dorvarex.nes.sdk.appstore.api.AppStoreApi;

class CollectFavoriteClickListener implements View.OnClickListener {
	    final CollectGameClickListener parent;

	    private final Game game;
	    
	    CollectFavoriteClickListener(CollectGameClickListener collectGameClickListener, Game game) {
            parent = collectGameClickListener;
            this.game = game;
        }

		@Override
		public void onClick(View arg0) {
			// emptyView here is the popup's detail button stored by CollectGameClickListener. It
			// stays disabled until CollectGameFavoriteListCallback handles the reload that follows
			// a successful request.
			parent.activity.emptyView.setEnabled(false);

			AppStoreApi
					.getInstance(parent.activity)
					.collectGame("" + parent.activity.userSession.getUid(), parent.activity.userSession.getTicket(),
							game.getGameid(),
							new FavoriteCallback(this));
		}
	}
