/*
 * Logs a failed registration request with only the error text and hands the VolleyError to the
 * callback's onError.
 */
package com.dorvarex.nes.sdk.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.Logger;

class RegisterErrorListener implements Response.ErrorListener {
    final AccountApi accountApi;

    private final AppStoreCallback callback;

    RegisterErrorListener(AccountApi accountApi, AppStoreCallback callback) {
        this.accountApi = accountApi;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.log("Response", error.toString());
        callback.onError(error);
    }
}
