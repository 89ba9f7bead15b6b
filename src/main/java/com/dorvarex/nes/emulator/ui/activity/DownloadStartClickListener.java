/*
 * Restarts a game download from a popup. On click it deletes the stored MyGame record matching
 * this game's file path and file name, relabels the activity's download button as downloading, and
 * hands the activity's current game to a new GameClickHandler bound to the target view. The popup
 * is closed last.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.dao.MyGameDao;
import com.dorvarex.nes.emulator.entity.MyGame;
import com.dorvarex.nes.emulator.util.GameClickHandler;
import com.dorvarex.nes.emulator.util.PopupHelper;
import com.dorvarex.nes.sdk.config.Logger;

class DownloadStartClickListener
  implements View.OnClickListener
{
  DownloadStartClickListener(GameInfoActivity activity,MyGameDao myGameDao, MyGame mygame, View v, PopupHelper popupHelper){
        this.activity = activity;
    this.gameDao= myGameDao;
    this.game= mygame;
    this.targetView=v;
    this.popupHelper = popupHelper;
  }

  @Override
  public void onClick(View v)
  {
    // The delete result is only written to the debug log under the mydownload tag; the steps below
    // run whatever it returns.
    Logger.debug("mydownload", "delete status" + this.gameDao.deleteByFile(this.game.getFilePath(), this.game.getFileName()));
    ((TextView)this.activity.gameinfo_download.getChildAt(0)).setText(R.string.downloading);
    // The target view carries the activity's game as its tag when the handler receives it.
    this.targetView.setTag(this.activity.game);
    GameClickHandler clickHandler = new GameClickHandler(this.activity);
    clickHandler.setView(this.targetView);
    clickHandler.onGameClicked(this.activity.game);
    this.popupHelper.dismiss();
  }

  private final MyGame game;
  private final MyGameDao gameDao;
  private final View targetView;
  final GameInfoActivity activity;
  private final PopupHelper popupHelper;
}
