/*
 * Stores the shared PSP setting for this game. Only the first entry of a non-empty reply is read,
 * and PSPShare parses its setting. The activity keeps the parsed setting as a custom string, or ""
 * when it does not parse. Until the reply arrives, and after an empty reply or an error,
 * gameSetting keeps its previous value, which is "" at start.
 */
package com.dorvarex.nes.tvbox.startgame;

import com.dorvarex.nes.emulator.entity.Prepared;
import com.dorvarex.nes.emulator.entity.PreparedList;
import com.dorvarex.nes.psp.sharesetting.PSPShare;
import com.dorvarex.nes.psp.sharesetting.PSPSharedSetting;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;

class PreparedListCallback implements AppStoreCallback<PreparedList, Exception> {
    final StartGameActivity activity;

    PreparedListCallback(StartGameActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(PreparedList res) {
        if ((res != null) && (res.getCount() > 0)) {
            Prepared d = (Prepared) res.getList().get(0);
            StartGameActivity.setGameSetting(this.activity, d.getSetting());
            PSPSharedSetting pspSharedSetting = PSPShare.getPSPSharedSetting(StartGameActivity.getGameSetting(this.activity));
            if (pspSharedSetting != null) {
                StartGameActivity.setGameSetting(this.activity, pspSharedSetting.toCustomString());
            } else {
                StartGameActivity.setGameSetting(this.activity, "");
            }
        }
    }

    public void onError(Exception error) {
    }
}
