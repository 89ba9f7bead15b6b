/*
 * Volley success listener for the prepared share call: it logs the raw reply, parses it into a
 * PreparedShare and hands it to onSuccess. Any exception from parsing or from onSuccess is printed
 * and reported through onError.
 */
package com.dorvarex.nes.sdk.appstore.api;

import com.android.volley.Response;
import com.dorvarex.nes.emulator.entity.PreparedShare;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.JsonParser;
import com.dorvarex.nes.sdk.config.Logger;

class PreparedShareResponseListener implements Response.Listener<String>{

	private final AppStoreCallback callback;
	
	PreparedShareResponseListener(AppStoreCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		handleResponse(response);
	}

	public void handleResponse(String response) {
		Logger.debug("Response", response);
		try {
			PreparedShare data = new JsonParser().parseObject(response, PreparedShare.class);
			callback.onSuccess(data);
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		}
	}

}
