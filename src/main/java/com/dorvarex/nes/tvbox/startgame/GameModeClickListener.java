/*
 * Runs the online choice from the start-mode popup. It first closes the popup through the
 * activity's load callback. A PSP game then opens BattleRoomActivity with its game id, and an
 * arcade game asks the server for fight settings, which FightGameCallback turns into a launch. Any
 * other emulator type only closes the popup.
 */
package com.dorvarex.nes.tvbox.startgame;

import android.content.Intent;
import android.view.View;

import com.dorvarex.nes.emulator.ui.activity.BattleRoomActivity;
import com.dorvarex.nes.sdk.appstore.api.NetGameApi;
import com.dorvarex.nes.sdk.appstore.node.DldItem;

class GameModeClickListener implements View.OnClickListener {
    final StartGameActivity activity;

    GameModeClickListener(StartGameActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramView) {
        StartGameActivity.getLoadCallback(this.activity).onSuccess();
        Intent intent;
        // The emulator type is compared with the platform enum names case-insensitively.
        if (DldItem.Platform.PSP.toString().equalsIgnoreCase(StartGameActivity.getMyGame(this.activity).getEmulatorType())) {
            intent = new Intent(this.activity, BattleRoomActivity.class);
            intent.putExtra("gameid", StartGameActivity.getMyGame(this.activity).getGameid());
            this.activity.startActivity(intent);
        } else if (DldItem.Platform.ARCADE.toString().equalsIgnoreCase(StartGameActivity.getMyGame(this.activity).getEmulatorType())) {
            NetGameApi.getInstance(this.activity).getFightGame(String.valueOf(StartGameActivity.getUserInfo(this.activity).getUid()), String.valueOf(StartGameActivity.getUserInfo(this.activity).getTicket()), new FightGameCallback(this), StartGameActivity.getMyGame(this.activity).getGameid());
        }
    }
}
