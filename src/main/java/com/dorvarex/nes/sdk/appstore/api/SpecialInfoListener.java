/*
 * Turns the special-info reply into a SpecialInfo for the callback. It logs the raw text and
 * parses it unchanged. An exception from parsing, or from the callback's own onSuccess, is printed
 * and sent to onError.
 */
package com.dorvarex.nes.sdk.appstore.api;

import com.android.volley.Response;
import com.dorvarex.nes.emulator.entity.SpecialInfo;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.JsonParser;
import com.dorvarex.nes.sdk.config.Logger;

class SpecialInfoListener implements Response.Listener<String> {

	final AppStoreApi config;
	private final AppStoreCallback callback;
	
	SpecialInfoListener(AppStoreApi c, AppStoreCallback callback) {
		this.config = c;
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		this.parseResponse(response);
	}

	public void parseResponse(String response) {
		Logger.log("Response", response);
		try {
			JsonParser parser = new JsonParser();
			SpecialInfo result = parser.parse(response, SpecialInfo.class);
			callback.onSuccess(result);
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		}
	}


}
