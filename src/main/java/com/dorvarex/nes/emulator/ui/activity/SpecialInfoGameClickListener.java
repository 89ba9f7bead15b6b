/*
 * Opens the game detail screen for the Game stored in the clicked view's tag, passing its id as
 * the gameid extra.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.content.Intent;
import android.view.View;

import com.dorvarex.nes.emulator.entity.Game;

class SpecialInfoGameClickListener implements View.OnClickListener {
	final SpecialInfoActivity activity;

	SpecialInfoGameClickListener(SpecialInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// The cast fails unless the view's tag is a Game.
		Game game = (Game) arg0.getTag();
		Intent intent = new Intent(activity, GameInfoActivity.class);
		intent.putExtra("gameid", game.getGameid());
		activity.startActivity(intent);
	}
}
