/*
 * Volley error listener for the prepared list call: it logs the error text under the "Response"
 * tag and passes the VolleyError unchanged to onError.
 */
package com.dorvarex.nes.sdk.appstore.api;

import com.android.volley.VolleyError;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.Logger;

class PreparedListErrorListener implements com.android.volley.Response.ErrorListener {

	private final AppStoreCallback callback;
	
	PreparedListErrorListener(AppStoreCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.debug("Response", error.toString());
		callback.onError(error);
	}

}
