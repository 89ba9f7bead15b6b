/*
 * Volley string request for the search_psp_setting action, which searches settings for a game by
 * keyword, one page at a time. getBody encodes the getParams map with AppStoreApi.encodeBody, and
 * getHeaders sets the fixed User-Agent. getParams reads AppStoreApi.context, so that field must be
 * set first. Several parameters are fixed inside getParams rather than taken from the caller.
 */
package com.dorvarex.nes.sdk.appstore.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvarex.nes.emulator.util.ClientInfo;

import java.util.HashMap;
import java.util.Map;

class SearchPspSettingRequest extends StringRequest {

	private final long uid;
	private final String ticket;
	private final String gameId;
	private final String keyword;
	private final int page;
	private final int pageSize;
	
	SearchPspSettingRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
			long uid, String ticket, String gameId, String keyword, int page, int pageSize) {
		super(method, url, listener, errorListener);
		this.uid = uid;
		this.ticket = ticket;
		this.gameId = gameId;
		this.keyword = keyword;
		this.page = page;
		this.pageSize = pageSize;
	}
	
	@Override
    public byte[] getBody() throws AuthFailureError {
    	return AppStoreApi.encodeBody(getParams());
    }
	
	@Override
	protected Map<String, String> getParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("model", "appstore");
		map.put("action", "search_psp_setting");
		map.put("clientparams", ClientInfo.getEncodedInfo(AppStoreApi.context));
		// The long uid is sent as decimal text, e.g. 1024 becomes "1024"; page and pageSize are
		// converted the same way below.
		map.put("uid", uid + "");
		map.put("ticket", ticket);
		map.put("gameid", gameId);
		// equipment is always an empty string, and certify and orderby are always "true" and
		// "certify", so callers cannot change them.
		map.put("equipment", "");
		map.put("keyword", keyword);
		map.put("certify", "true");
        map.put("orderby", "certify");
        map.put("page", page + "");
        map.put("pagesize", pageSize + "");
		return map;
	}
	
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("User-Agent", "xjappstore");
		return headers;
	}
}
