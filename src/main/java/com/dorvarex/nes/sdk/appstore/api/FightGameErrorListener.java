/*
 * Passes a Volley network failure to the app store callback. The error text is logged under the
 * "Response" tag, and the unchanged VolleyError is then handed to the callback's error path.
 */
package com.dorvarex.nes.sdk.appstore.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.Logger;

class FightGameErrorListener implements Response.ErrorListener {

    private final AppStoreCallback callback;

    FightGameErrorListener(AppStoreCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error("Response", error.toString());
        callback.onError(error);
    }

}
