/*
 * Click handler that first dismisses inputHelper, then branches on the game's emulator type,
 * compared case-insensitively with the platform names. PSP opens BattleRoomActivity with the game
 * id. ARCADE requests the fight-game settings that AliFightGameCallback handles. Any other type
 * does nothing more.
 */
package com.dorvarex.nes.tvbox.startgame;

import android.content.Intent;
import android.view.View;

import com.dorvarex.nes.emulator.ui.activity.BattleRoomActivity;
import com.dorvarex.nes.sdk.appstore.api.NetGameApi;
import com.dorvarex.nes.sdk.appstore.node.DldItem;

class BattleRoomClickListener implements View.OnClickListener {
    final StartGameALIActivity activity;

    BattleRoomClickListener(StartGameALIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.inputHelper.dismiss();
		if (DldItem.Platform.PSP.toString().equalsIgnoreCase(activity.game.getEmulatorType())) {
			Intent intent = new Intent(activity, BattleRoomActivity.class);
			intent.putExtra("gameid", activity.game.getGameid());
            activity.startActivity(intent);		
		}else if(DldItem.Platform.ARCADE.toString().equalsIgnoreCase(activity.game.getEmulatorType())){
			// Appending "" turns the uid and the ticket into strings for the request.
			NetGameApi.getInstance(activity).getFightGame(activity.userSession.getUid()+"", activity.userSession.getTicket()+"", new AliFightGameCallback(this), activity.game.getGameid());	
		}
    }
}
