/*
 * Volley success listener for the prepared list call: it logs the raw reply, parses it into a
 * PreparedList and forwards it to onSuccess. Any exception, from parsing or from the callback, is
 * printed and sent to onError.
 */
package com.dorvarex.nes.sdk.appstore.api;

import com.android.volley.Response;
import com.dorvarex.nes.emulator.entity.PreparedList;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.JsonParser;
import com.dorvarex.nes.sdk.config.Logger;

class PreparedListResponseListener implements Response.Listener<String>{

	private final AppStoreCallback callback;
	
	PreparedListResponseListener(AppStoreCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		handleResponse(response);
	}

	public void handleResponse(String response) {
		Logger.debug("Response", response);
		try {
			PreparedList data = new JsonParser().parseObject(response, PreparedList.class);
			callback.onSuccess(data);
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		}
	}

}
