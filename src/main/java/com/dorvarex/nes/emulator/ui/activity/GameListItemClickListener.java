/*
 * Opens a game when a list tile is clicked, taking the Game from the tile's tag. A game with
 * status 14 and a valid saved MyGame record is launched directly. Any other game opens its info
 * screen by game id. Clicks within 500 ms of the last handled click are ignored.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.content.Intent;
import android.view.View;

import com.dorvarex.nes.tvbox.check.DeviceUtils;
import com.dorvarex.nes.emulator.dao.MyGameDao;
import com.dorvarex.nes.emulator.entity.Game;
import com.dorvarex.nes.emulator.entity.MyGame;
import com.dorvarex.nes.tvbox.startgame.StartGameALIActivity;
import com.dorvarex.nes.tvbox.startgame.StartGameActivity;

class GameListItemClickListener implements View.OnClickListener {

    final GameListActivity activity;

    GameListItemClickListener(GameListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        long curtime;
        if ((curtime = System.currentTimeMillis()) - activity.lastBackPress < 500)
            return;
        Game game = (Game) view.getTag();
        int status = activity.appStoreApi.getGameStatus(game);
        MyGame mygame = new MyGameDao(activity).findByGameId(game.getGameid());
        if (status == 14 && activity.sdkHelper.isValid(mygame)) {
            Intent intent = new Intent(activity, StartGameActivity.class);
            // Devices that DeviceUtils reports as Ali devices get the alternate launch activity;
            // either way the saved MyGame is passed as the myGame extra.
            if (DeviceUtils.isAliDevice()) {
                intent = new Intent(activity, StartGameALIActivity.class);
            }
            intent.putExtra("myGame", mygame);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, GameInfoActivity.class);
            intent.putExtra("gameid", game.getGameid());
            activity.startActivity(intent);
        }
        // The time is read again after the activity starts, so the 500 ms window begins once this
        // click has been handled.
        activity.lastBackPress = System.currentTimeMillis();
    }
}
