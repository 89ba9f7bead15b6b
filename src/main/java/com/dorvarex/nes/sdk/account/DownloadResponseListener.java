/*
 * Takes the raw body of a download-path reply, parses it from JSON into a DownFilePath, and
 * reports it through onSuccess. Any exception raised during parsing or by the callback goes to
 * onError instead.
 */
package com.dorvarex.nes.sdk.account;

import com.android.volley.Response;
import com.dorvarex.nes.emulator.entity.DownFilePath;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.JsonParser;
import com.dorvarex.nes.sdk.config.Logger;

class DownloadResponseListener implements Response.Listener {
    final AccountApi accountApi;

    private final AppStoreCallback callback;

    DownloadResponseListener(AccountApi accountApi, AppStoreCallback callback) {
        this.accountApi = accountApi;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        // The listener is raw-typed, so the body arrives as Object and is cast to String before
        // the try block.
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
        Logger.log("Response", response);
        try {
            JsonParser jsonParser = new JsonParser();
            final DownFilePath downFilePath = JsonParser.fromJson(response, DownFilePath.class);

            // onSuccess runs inside the try, so an exception thrown by the caller's own handler is
            // also routed to onError.
            callback.onSuccess(downFilePath);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("Response", "getDownFilePathonResponse" + e.toString());

            callback.onError(e);
        }
    }
}
