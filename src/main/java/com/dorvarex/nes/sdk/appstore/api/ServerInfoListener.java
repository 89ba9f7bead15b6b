/*
 * Turns a raw string response into a ServerInfo object and reports it to the callback. The
 * response is logged, parsed as JSON and passed to onSuccess.
 */
package com.dorvarex.nes.sdk.appstore.api;

import com.android.volley.Response;
import com.dorvarex.nes.emulator.entity.ServerInfo;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.JsonParser;
import com.dorvarex.nes.sdk.config.Logger;

class ServerInfoListener implements Response.Listener<String> {

    private final AppStoreCallback callback;

    ServerInfoListener(AppStoreCallback callback) {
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
            ServerInfo serverInfo = new JsonParser().parse(response, ServerInfo.class);

            callback.onSuccess(serverInfo);
            if((serverInfo != null) && ("-9".equals(serverInfo.getStatus()))) {

            }

        } catch (Exception e) {
            // The catch also covers exceptions thrown by onSuccess itself, so the callback can see
            // onSuccess followed by onError for the same response.
            e.printStackTrace();
            callback.onError(e);
        }
    }
}
