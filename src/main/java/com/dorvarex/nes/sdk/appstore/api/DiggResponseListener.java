/*
 * Volley success listener for the digg call: it logs the raw reply, parses it into a Digg and
 * hands it to onSuccess. Parsing failures, and exceptions thrown from onSuccess, are reported
 * through onError.
 */
package com.dorvarex.nes.sdk.appstore.api;

import com.android.volley.Response;
import com.dorvarex.nes.emulator.entity.Digg;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.JsonParser;
import com.dorvarex.nes.sdk.config.Logger;

class DiggResponseListener implements Response.Listener<String>{

	private final AppStoreCallback callback;
	
	DiggResponseListener(AppStoreCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		handleResponse(response);
	}

	public void handleResponse(String response) {
		Logger.debug("Response", response);
		try {
			Digg data = new JsonParser().parseObject(response, Digg.class);
			// Whatever parseObject returns, null included, is passed on without a check.
			callback.onSuccess(data);
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		}
	}

}
