/*
 * Fetches the store's base info in one request. getParams names the appstore/getbaseinfo action
 * and adds the device's encoded client info, and getBody hands that map to AppStoreApi.encodeBody
 * instead of Volley's default form encoding.
 */
package com.dorvarex.nes.sdk.appstore.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvarex.nes.emulator.util.ClientInfo;

import java.util.HashMap;
import java.util.Map;

// 基础信息 (guide, ads, specials, keypads, key assignment): appstore/getbaseinfo
class BaseInfoRequest extends StringRequest {

	final AppStoreApi config;

	BaseInfoRequest(AppStoreApi c, int method, String url,
                       Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.config = c;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		return AppStoreApi.encodeBody(getParams());
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("model", "appstore");
		params.put("action", "getbaseinfo");
		// The static AppStoreApi.context is read when the body is built, so it has to be set by
		// the time this request is sent.
		params.put("clientparams",
				ClientInfo.getEncodedInfo(AppStoreApi.context));
		return params;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> header = new HashMap<String, String>();
		header.put("User-Agent", "xjappstore");
		return header;
	}
}
