/*
 * Turns the game-detail reply into an Appstore_GameInfo for the callback. onResponse delegates to
 * parseResponse, which unescapes slashes, logs the text, then parses. Any exception from parsing,
 * or one thrown inside the callback's own onSuccess, is printed and routed to onError.
 */
package com.dorvarex.nes.sdk.appstore.api;

import com.android.volley.Response;
import com.dorvarex.nes.emulator.entity.Appstore_GameInfo;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.JsonParser;
import com.dorvarex.nes.sdk.config.Logger;

class GameInfoListener implements Response.Listener<String> {

	final AppStoreApi config;
	private final AppStoreCallback callback;
	
	GameInfoListener(AppStoreApi c, AppStoreCallback callback) {
		this.config = c;
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		this.parseResponse(response);
	}

	public void parseResponse(String response) {
		String str = response.replace("\\/", "/");
		Logger.log("getGameInfo", str);
		try {
			JsonParser parser = new JsonParser();
			Appstore_GameInfo result = parser.parse(str, Appstore_GameInfo.class);
			// This call sits inside the try, so an exception thrown by the caller's onSuccess also
			// ends up in onError.
			callback.onSuccess(result);
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		}
	}


}
