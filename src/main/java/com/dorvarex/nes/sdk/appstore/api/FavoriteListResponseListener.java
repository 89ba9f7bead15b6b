/*
 * Volley success listener for the favorite list: it logs the raw reply, parses it into a
 * User_FavoriteList and passes it to onSuccess. Exceptions from parsing, or from the callback
 * itself, are caught, printed and reported through onError. The parsed value is not null-checked.
 */
package com.dorvarex.nes.sdk.appstore.api;

import com.android.volley.Response;
import com.dorvarex.nes.emulator.entity.User_FavoriteList;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.JsonParser;
import com.dorvarex.nes.sdk.config.Logger;

class FavoriteListResponseListener implements Response.Listener<String>{

	private final AppStoreCallback callback;
	
	FavoriteListResponseListener(AppStoreCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		handleResponse(response);
	}

	public void handleResponse(String response) {
		Logger.debug("Response", response);
		try {
			User_FavoriteList data = new JsonParser().parseObject(response, User_FavoriteList.class);
			callback.onSuccess(data);
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		}
	}

}
