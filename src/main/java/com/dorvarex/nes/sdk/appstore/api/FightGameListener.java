/*
 * Turns a raw string response into a GetFightGame object and reports it to the callback. The
 * response is logged, parsed as JSON and passed to onSuccess.
 */
package com.dorvarex.nes.sdk.appstore.api;

import com.android.volley.Response;
import com.dorvarex.nes.emulator.entity.GetFightGame;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.JsonParser;
import com.dorvarex.nes.sdk.config.Logger;

class FightGameListener implements Response.Listener<String> {

    private final AppStoreCallback callback;

    FightGameListener(AppStoreCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }

    public void handleResponse(String response) {
        Logger.debug("Response", response);
        try {
            // A new parser is built for each response, and its result goes to onSuccess with no
            // null check first.
            GetFightGame debugInfo = new JsonParser().parse(response, GetFightGame.class);

            callback.onSuccess(debugInfo);
            if ((debugInfo != null) && ("-9".equals(debugInfo.getStatus()))) {

            }

        } catch (Exception e) {
            // The catch also covers exceptions thrown by onSuccess itself, so the callback can see
            // onSuccess followed by onError for the same response.
            e.printStackTrace();
            callback.onError(e);
        }
    }
}
