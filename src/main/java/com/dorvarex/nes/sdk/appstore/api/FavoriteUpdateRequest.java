/*
 * Volley string request that sends the favoriteupdate action for one game on behalf of a user.
 * getBody encodes the getParams map with AppStoreApi.encodeBody, and getHeaders sets a fixed
 * User-Agent. No clientparams are added, so AppStoreApi.context is not read.
 */
package com.dorvarex.nes.sdk.appstore.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class FavoriteUpdateRequest extends StringRequest {

	private final String uid;
	private final String ticket;
	private final String gameId;
	
	FavoriteUpdateRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
			String uid, String ticket, String gameId) {
		super(method, url, listener, errorListener);
		this.uid = uid;
		this.ticket = ticket;
		this.gameId = gameId;
	}
	
	@Override
    public byte[] getBody() throws AuthFailureError {
    	return AppStoreApi.encodeBody(getParams());
    }
	
	@Override
	protected Map<String, String> getParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("model", "user");
		map.put("action", "favoriteupdate");
		// uid, ticket and gameid are put exactly as given; null or empty values are not filtered
		// out here.
		map.put("uid", uid);
		map.put("ticket", ticket);
		map.put("gameid", gameId);
		return map;
	}
	
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("User-Agent", "xjappstore");
		return headers;
	}
}
