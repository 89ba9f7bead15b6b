/*
 * Opens GameInfoActivity for the chosen game, passing its id under the "gameid" extra, then closes
 * the collect popup.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.content.Intent;
import android.view.View;

import com.dorvarex.nes.emulator.entity.Game;

class CollectGameDetailClickListener implements View.OnClickListener {
	    final CollectGameClickListener parent;
	    private final Game game;

	    CollectGameDetailClickListener(CollectGameClickListener collectGameClickListener, Game game) {
            parent = collectGameClickListener;
            this.game = game;
        }

		@Override
		public void onClick(View v) {
			
			Intent intent = new Intent(parent.activity, GameInfoActivity.class);
			intent.putExtra("gameid", game.getGameid());
			parent.activity.startActivity(intent);
			parent.activity.dialogHelper.dismiss();
		}
	}
