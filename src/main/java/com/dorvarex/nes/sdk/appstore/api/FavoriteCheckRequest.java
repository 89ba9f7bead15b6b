/*
 * Volley string request asking whether one game is among a user's favorites. getBody encodes the
 * getParams map with AppStoreApi.encodeBody, and getHeaders sets a fixed User-Agent. Unlike the
 * list requests it sends no clientparams, so it does not read AppStoreApi.context.
 */
package com.dorvarex.nes.sdk.appstore.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class FavoriteCheckRequest extends StringRequest {

	private final String uid;
	private final String ticket;
	private final String gameId;
	
	FavoriteCheckRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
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
		map.put("action", "favoritecheck");
		// uid, ticket and gameid are put exactly as given, with no emptiness check, unlike the
		// optional fields in SubmitDiggRequest.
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
