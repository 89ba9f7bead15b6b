/*
 * Volley success listener for the favorite call: it logs the raw reply, parses it into a
 * User_Favorite and forwards it to onSuccess. Any exception from parsing or from onSuccess is
 * printed and handed to onError.
 */
package com.dorvarex.nes.sdk.appstore.api;

import com.android.volley.Response;
import com.dorvarex.nes.emulator.entity.User_Favorite;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.JsonParser;
import com.dorvarex.nes.sdk.config.Logger;

class FavoriteResponseListener implements Response.Listener<String>{

	private final AppStoreCallback callback;
	
	FavoriteResponseListener(AppStoreCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		handleResponse(response);
	}

	public void handleResponse(String response) {
		Logger.debug("Response", response);
		try {
			User_Favorite data = new JsonParser().parseObject(response, User_Favorite.class);
			callback.onSuccess(data);
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		}
	}

}
