/*
 * Turns the special-list reply into an Appstore_Special for the callback. It logs the raw text
 * under Response-special and parses it unchanged. An exception from parsing, or from the
 * callback's onSuccess, is printed and sent to onError.
 */
package com.dorvarex.nes.sdk.appstore.api;

import com.android.volley.Response;
import com.dorvarex.nes.emulator.entity.Appstore_Special;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.JsonParser;
import com.dorvarex.nes.sdk.config.Logger;

class SpecialListListener implements Response.Listener<String> {

	final AppStoreApi config;
	private final AppStoreCallback callback;
	
	SpecialListListener(AppStoreApi c, AppStoreCallback callback) {
		this.config = c;
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		this.parseResponse(response);
	}

	public void parseResponse(String response) {
		Logger.log("Response-special", response);
		try {
			JsonParser parser = new JsonParser();
			Appstore_Special result = parser.parse(response, Appstore_Special.class);
			callback.onSuccess(result);
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		}
	}


}
