/*
 * On a long press, uploads this game's own setting from PSPShare along with the user's uid and
 * ticket, the game id, a fixed label and the device model. AliShareResultCallback shows the
 * outcome as a toast.
 */
package com.dorvarex.nes.tvbox.startgame;

import android.os.Build;
import android.view.View;

import com.dorvarex.nes.psp.sharesetting.PSPShare;
import com.dorvarex.nes.sdk.appstore.api.AppStoreApi;
import com.dorvarex.nes.sdk.config.ToastUtil;

class AliShareLongClickListener implements View.OnLongClickListener {
    final StartGameALIActivity activity;

    AliShareLongClickListener(StartGameALIActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        String setting = PSPShare.getSelfSetting(activity.game.getGameid());
        // A null or empty setting is reported as failure without sending any request.
        if (setting == null || setting.length() == 0) {
            ToastUtil.show(activity, "failure");
        } else {
            AppStoreApi.getInstance(activity).getPreparedShare(activity.userSession.getUid(), activity.userSession.getTicket(), activity.game.getGameid(), "testshare", Build.MODEL, setting, new AliShareResultCallback(this));
        }
        return true;
    }
}
