/*
 * Volley string request for the comment list call. The constructor only stores paging and filter
 * values. When Volley needs the body, getBody builds the parameter map in getParams and encodes it
 * with AppStoreApi.encodeBody, and getHeaders adds a fixed User-Agent. getParams reads the static
 * AppStoreApi.context, so that field must be set before the request runs.
 */
package com.dorvarex.nes.sdk.appstore.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvarex.nes.emulator.util.ClientInfo;
import com.dorvarex.nes.sdk.config.StringUtil;

import java.util.HashMap;
import java.util.Map;

class CommentListRequest extends StringRequest {

	private final int page;
	private final int pageSize;
	private final String gameId;
	private final String type;
	private final String newApi;
	
	CommentListRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
			int page, int pageSize, String gameId, String type, String newApi) {
		super(method, url, listener, errorListener);
		this.page = page;
		this.pageSize = pageSize;
		this.gameId = gameId;
		this.type = type;
		this.newApi = newApi;
	}
	
	@Override
    public byte[] getBody() throws AuthFailureError {
    	// Replaces StringRequest's default form encoding with the app store's own encoding of the
    	// same map.
    	return AppStoreApi.encodeBody(getParams());
    }
	
	@Override
	protected Map<String, String> getParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("model", "comment");
		map.put("action", "listcomment");
		map.put("clientparams", ClientInfo.getEncodedInfo(AppStoreApi.context));
		// The ints become decimal text, e.g. page 3 and pageSize 20 give "3" and "20".
		map.put("page", page + "");
		map.put("pagesize", pageSize + "");
		// gameid is left out of the map entirely, not sent blank, when StringUtil.isEmpty reports
		// gameId empty.
		if (!StringUtil.isEmpty(gameId)) {
			map.put("gameid", gameId);
		}
		map.put("type", type);
		map.put("newapi", newApi);
		return map;
	}
	
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("User-Agent", "xjappstore");
		return headers;
	}
}
