/*
 * Renews the pad-tip record once the saved one is over a day old, with the same checks and record
 * format as the first-fetch callback. The new millis prefix restarts the one-day wait.
 */
package com.dorvarex.nes.tvbox.startgame;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvarex.nes.emulator.entity.HandlePrompt;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.AppStorage;

class GameTipsFallbackCallback implements AppStoreCallback<HandlePrompt, Exception> {
    final StartGameActivity activity;

    GameTipsFallbackCallback(StartGameActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(HandlePrompt res) {
        if ((res != null) && (res.getTips() != null) && (!"null".equalsIgnoreCase(res.getTips())) && (!"".equals(res.getTips()))) {
            AppStorage.saveTips(this.activity, StartGameActivity.getMyGame(this.activity).getGameid(), System.currentTimeMillis() + "," + "http://img.example" + res.getTips());
            ImageLoader.getInstance().loadImage("http://img.example" + res.getTips(), null);
        }
    }

    /**
     * An error keeps the old record, so it stays stale and the next start of the activity asks
     * again.
     */
    public void onError(Exception error) {
    }
}
