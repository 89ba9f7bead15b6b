/*
 * Turns the hot-keyword reply into an Appstore_HotKeyword for the callback. onResponse delegates
 * to parseResponse, which logs the raw text and parses it without changing it. An exception from
 * parsing, or one thrown inside the callback's onSuccess, is printed and routed to onError.
 */
package com.dorvarex.nes.sdk.appstore.api;

import com.android.volley.Response;
import com.dorvarex.nes.emulator.entity.Appstore_HotKeyword;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.JsonParser;
import com.dorvarex.nes.sdk.config.Logger;

// 游戏热门搜索关键词
class HotKeywordListener implements Response.Listener<String> {

	final AppStoreApi config;
	private final AppStoreCallback callback;
	
	HotKeywordListener(AppStoreApi c, AppStoreCallback callback) {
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
			Appstore_HotKeyword result = parser.parse(response, Appstore_HotKeyword.class);
			callback.onSuccess(result);
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		}
	}


}
