/*
 * Turns the game list reply into GameResultData for the callback. Unlike GameInfoListener, it
 * parses the raw reply without unescaping slashes. A failure in parsing, or an exception thrown by
 * the callback's onSuccess, is printed and sent to onError.
 */
package com.dorvarex.nes.sdk.appstore.api;

import com.android.volley.Response;
import com.dorvarex.nes.emulator.entity.GameResultData;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.JsonParser;
import com.dorvarex.nes.sdk.config.Logger;

class GameQueryListener implements Response.Listener<String> {

	final AppStoreApi config;
	private final AppStoreCallback callback;
	
	GameQueryListener(AppStoreApi c, AppStoreCallback callback) {
		this.config = c;
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		this.parseResponse(response);
	}

	public void parseResponse(String response) {
		Logger.log("gameQuery", response);
		try {
			JsonParser parser = new JsonParser();
			GameResultData result = parser.parse(response, GameResultData.class);
			// Because this call is inside the try, an exception from onSuccess reaches onError
			// after onSuccess has already begun.
			callback.onSuccess(result);
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		}
	}
}
