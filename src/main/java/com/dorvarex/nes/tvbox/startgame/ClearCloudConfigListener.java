/*
 * Long-press listener that reads the game through StartGameActivity.getGame at each use, so it
 * acts on whichever game the activity holds at press time.
 */
package com.dorvarex.nes.tvbox.startgame;

import android.view.View;
import android.widget.Toast;

import com.dorvarex.nes.sdk.appstore.node.DldItem;
import com.dorvarex.nes.sdk.config.AppStorage;

class ClearCloudConfigListener implements View.OnLongClickListener {

    final StartGameActivity activity;

    ClearCloudConfigListener(StartGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        // Acts only for PSP games. It clears the cloud-config mark and shows a long toast.
        if (DldItem.Platform.PSP.toString().equalsIgnoreCase(StartGameActivity.getGame(activity).getEmulatorType())) {
            // The mark is keyed by game id, so only this game's mark changes.
            AppStorage.setCloudConfigMarked(activity, StartGameActivity.getGame(activity).getGameid(), false);
            Toast.makeText(activity, new StringBuilder(String.valueOf(StartGameActivity.getGame(activity).getGamename())).append(" 的云配置标记已经清除").toString(), Toast.LENGTH_LONG).show();
        }
        // True is returned for every platform, so the long press is consumed even when nothing was
        // cleared.
        return true;
    }
}
