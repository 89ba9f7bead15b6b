/*
 * Saves the pad-tip image that is fetched when no tip record exists for the game, as "<current
 * millis>,<image URL>", and preloads that image. The activity splits this record on the comma to
 * decide whether a day has passed.
 */
package com.dorvarex.nes.tvbox.startgame;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvarex.nes.emulator.entity.HandlePrompt;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.AppStorage;

class GameTipsCallback implements AppStoreCallback<HandlePrompt, Exception> {
    final StartGameActivity activity;

    GameTipsCallback(StartGameActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(HandlePrompt res) {
        // A null, empty or "null" (any case) tip is rejected and the record stays empty; errors
        // are ignored too.
        if ((res != null) && (res.getTips() != null) && (!"null".equalsIgnoreCase(res.getTips())) && (!"".equals(res.getTips()))) {
            AppStorage.saveTips(this.activity, StartGameActivity.getMyGame(this.activity).getGameid(), System.currentTimeMillis() + "," + "http://img.example" + res.getTips());
            ImageLoader.getInstance().loadImage("http://img.example" + res.getTips(), null);
        }
    }

    public void onError(Exception error) {
    }
}
