/*
 * Shares this box's own PSP setting for the game on a long press of the begin button. A missing or
 * empty setting only shows a toast. Otherwise the setting is posted with the account, game id, a
 * fixed name and the device model, and ShareResultCallback reports the reply.
 */
package com.dorvarex.nes.tvbox.startgame;

import android.os.Build;
import android.view.View;

import com.dorvarex.nes.psp.sharesetting.PSPShare;
import com.dorvarex.nes.sdk.appstore.api.AppStoreApi;
import com.dorvarex.nes.sdk.config.ToastUtil;

class ShareLongClickListener implements View.OnLongClickListener {
    final StartGameActivity activity;

    ShareLongClickListener(StartGameActivity activity) {
        this.activity = activity;
    }

    public boolean onLongClick(View paramView) {
        String pspSetting = PSPShare.getSelfSetting(StartGameActivity.getMyGame(this.activity).getGameid());
        if ((pspSetting == null) || (pspSetting.length() == 0)) {
            ToastUtil.showToast(this.activity, "pspSetting == null or len==0 ");
        } else {
            AppStoreApi.getInstance(this.activity).getPreparedShare(
                    StartGameActivity.getUserInfo(this.activity).getUid(),
                    StartGameActivity.getUserInfo(this.activity).getTicket(),
                    StartGameActivity.getMyGame(this.activity).getGameid(),
                    "testshare", Build.MODEL, pspSetting, new ShareResultCallback(this));
        }
        // Returning true consumes the long press, so the button's click, which would start the
        // game, does not follow.
        return true;
    }
}
