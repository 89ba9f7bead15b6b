/*
 * Builds the POST body for the special action from just the page and page size plus the encoded
 * client info. It sends a fixed User-Agent header. getBody rebuilds the map through getParams each
 * time Volley asks and encodes it with AppStoreApi.encodeBody.
 */
package com.dorvarex.nes.sdk.appstore.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvarex.nes.emulator.util.ClientInfo;

import java.util.HashMap;
import java.util.Map;

class SpecialListRequest extends StringRequest {

	final AppStoreApi config;
	private final int page;
	private final int pageSize;
	
	SpecialListRequest(AppStoreApi c, int method, String url,
                          Response.Listener<String> listener, Response.ErrorListener errorListener, int page,
                          int pageSize) {
		super(method, url, listener, errorListener);
		this.config = c;
		this.page = page;
		this.pageSize = pageSize;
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
		params.put("action", "special");
		params.put("clientparams",
				ClientInfo.getEncodedInfo(AppStoreApi.context));
		// Both paging values are sent as decimal text, for example page 1 with size 20 becomes "1"
		// and "20".
		params.put("page", page + "");
		params.put("pagesize", pageSize + "");
		return params;
	}
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> header = new HashMap<String, String>();
		header.put("User-Agent", "xjappstore");
		return header;
	}

}
