/*
 * Builds the POST body for the hotkeyword action from a keyword and a maximum count, plus the
 * encoded client info. It sends a fixed User-Agent header. getBody rebuilds the map through
 * getParams each time and encodes it with AppStoreApi.encodeBody.
 */
package com.dorvarex.nes.sdk.appstore.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvarex.nes.emulator.util.ClientInfo;

import java.util.HashMap;
import java.util.Map;

class HotKeywordRequest extends StringRequest {

	final AppStoreApi config;
	private final String keyword;
	private final int num;

	HotKeywordRequest(AppStoreApi c, int method, String url,
                         Response.Listener<String> listener, Response.ErrorListener errorListener,
                         String keyword, int num) {
		super(method, url, listener, errorListener);
		this.config = c;
		this.keyword = keyword;
		this.num = num;
	}

	/**
	 * [usage description] encode the post params as the request body.
	 * 
	 * @return the encoded request body
	 * @throws com.android.volley.AuthFailureError
	 */
	@Override
	public byte[] getBody() throws AuthFailureError {
		return AppStoreApi.encodeBody(getParams());
	}

	/**
	 * [usage description] put params.
	 * 
	 * @return the post params
	 */
	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("model", "appstore");
		params.put("action", "hotkeyword");
		params.put("clientparams",
				ClientInfo.getEncodedInfo(AppStoreApi.context));
		// The keyword is added without an emptiness check. encodeBody URL-encodes its value, so
		// for example "a b" is sent as "a+b".
		params.put("keyword", keyword);
		// The count is sent as decimal text, for example 10 becomes "10".
		params.put("num", num + "");
		return params;
	}
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> header = new HashMap<String, String>();
		header.put("User-Agent", "xjappstore");
		return header;
	}

}
