/*
 * Volley error listener for the handle prompt call: it logs through android.util.Log directly, not
 * the Logger wrapper, then forwards the VolleyError to onError.
 */
package com.dorvarex.nes.sdk.appstore.api;

import android.util.Log;

import com.android.volley.VolleyError;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;

class HandlePromptErrorListener implements com.android.volley.Response.ErrorListener {

	private final AppStoreCallback callback;
	
	HandlePromptErrorListener(AppStoreCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		Log.d("Response", error.toString());
		callback.onError(error);
	}

}
