/*
 * Handles a failed special-info request: it logs the Volley error under the tag Response, then
 * passes the same error object to the callback's onError.
 */
package com.dorvarex.nes.sdk.appstore.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.Logger;

class SpecialInfoErrorListener implements Response.ErrorListener {

	final AppStoreApi config;
	private final AppStoreCallback callback;
	
	SpecialInfoErrorListener(AppStoreApi c, AppStoreCallback callback) {
		this.config = c;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.log("Response", error.toString());
		callback.onError(error);
	}
}
