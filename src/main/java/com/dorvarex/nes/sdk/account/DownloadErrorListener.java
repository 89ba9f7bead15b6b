/*
 * Logs a failed download-path request and hands the VolleyError unchanged to the callback's
 * onError.
 */
package com.dorvarex.nes.sdk.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.Logger;

class DownloadErrorListener implements Response.ErrorListener {
    final AccountApi accountApi;

    private final AppStoreCallback callback;

    DownloadErrorListener(AccountApi accountApi, AppStoreCallback callback) {
        this.accountApi = accountApi;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.log("Response", "getDownFilePathonErrorResponse" + error.toString());
        // The callback is raw-typed, so the VolleyError reaches onError without a cast.
        callback.onError(error);
    }
}
