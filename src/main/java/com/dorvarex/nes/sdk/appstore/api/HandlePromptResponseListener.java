/*
 * Volley success listener for the handle prompt call: it logs the raw reply with android.util.Log,
 * parses it into a HandlePrompt and passes it to onSuccess. Exceptions from parsing or from
 * onSuccess go to onError.
 */
package com.dorvarex.nes.sdk.appstore.api;

import android.util.Log;

import com.android.volley.Response;
import com.dorvarex.nes.emulator.entity.HandlePrompt;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.JsonParser;

class HandlePromptResponseListener implements Response.Listener<String>{

	private final AppStoreCallback callback;
	
	HandlePromptResponseListener(AppStoreCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		handleResponse(response);
	}

	public void handleResponse(String response) {
		Log.d("Response", response);
		try {
			HandlePrompt data = new JsonParser().parseObject(response, HandlePrompt.class);
			callback.onSuccess(data);
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		}
	}

}
