/*
 * Opens a fight game when its tile is clicked, reading the FightGame from the view's tag. A click
 * that comes within 500 ms of the last handled one is dropped, and the timestamp moves only when a
 * click is handled. The download manager and the game DAO are created on first use if the fragment
 * has none.
 */
package com.dorvarex.nes.emulator.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.dorvarex.nes.tvbox.check.DeviceUtils;
import com.dorvarex.nes.emulator.dao.MyGameDao;
import com.dorvarex.nes.emulator.entity.FightGame;
import com.dorvarex.nes.emulator.entity.MyGame;
import com.dorvarex.nes.emulator.ui.activity.GameInfoActivity;
import com.dorvarex.nes.sdk.appstore.api.DownloadManager;
import com.dorvarex.nes.tvbox.startgame.StartGameALIActivity;
import com.dorvarex.nes.tvbox.startgame.StartGameActivity;

class FightClickListener implements View.OnClickListener {
    final FightGameFragment fragment;

    FightClickListener(FightGameFragment fightgamefragment) {
        this.fragment = fightgamefragment;
    }

    public void onClick(View view) {
        if (System.currentTimeMillis() - fragment.timestamp >= 500L) {

            FightGame game = (FightGame) view.getTag();
            if (fragment.downloadManager == null)
                fragment.downloadManager = new DownloadManager(fragment.context);
            int status = fragment.downloadManager.getFightGameStatus(game);
            if (fragment.gameDatabase == null)
                fragment.gameDatabase = new MyGameDao(fragment.context);
            MyGame myGame = fragment.gameDatabase.findByGameId(game.getGameid());
            // Status 14 with a stored MyGame that passes the helper's check starts the game
            // directly, with the record, the game and the source tag as extras. Any other case
            // opens GameInfoActivity by game id.
            if (status == 14 && fragment.appSdkHelper.isValid(myGame)) {
                Intent intent = new Intent(fragment.context, StartGameActivity.class);
                if (DeviceUtils.isAliDevice()) {// 阿里设备
                    intent = new Intent(fragment.context, StartGameALIActivity.class);
                }
                intent.putExtra("myGame", myGame);
                intent.putExtra("fightGame", game);
                intent.putExtra("comeFrom", "fightGameFragment");
                fragment.context.startActivity(intent);
            } else {
                Intent intent = new Intent(fragment.context, GameInfoActivity.class);
                intent.putExtra("gameid", game.getGameid());
                fragment.context.startActivity(intent);
            }
            fragment.timestamp = System.currentTimeMillis();
        }
    }
}
