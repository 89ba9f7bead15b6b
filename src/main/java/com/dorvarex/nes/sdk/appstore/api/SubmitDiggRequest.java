/*
 * Volley string request that submits a digg vote through the comment model's submitdigg action.
 * getBody encodes the getParams map with AppStoreApi.encodeBody. Only ticket is always sent; the
 * other fields are added when they pass the checks in getParams.
 */
package com.dorvarex.nes.sdk.appstore.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvarex.nes.sdk.config.StringUtil;

import java.util.HashMap;
import java.util.Map;

class SubmitDiggRequest extends StringRequest {

	private final String ticket;
	private final String uid;
	private final String gameId;
	private final String digg;
	
	SubmitDiggRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
			String ticket, String uid, String gameId, String digg) {
		super(method, url, listener, errorListener);
		this.ticket = ticket;
		this.uid = uid;
		this.gameId = gameId;
		this.digg = digg;
	}
	
	@Override
    public byte[] getBody() throws AuthFailureError {
    	return AppStoreApi.encodeBody(getParams());
    }
	
	@Override
	protected Map<String, String> getParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("model", "comment");
		map.put("action", "submitdigg");
		map.put("ticket", ticket);
		// uid and gameid are left out, not sent blank, when StringUtil.isEmpty reports them empty;
		// ticket is put without any check.
		if (!StringUtil.isEmpty(uid)) {
			map.put("uid", uid);
		}
		if (!StringUtil.isEmpty(gameId)) {
			map.put("gameid", gameId);
		}
		// digg is sent only when it equals "good" or "bad" ignoring case, and the caller's casing
		// is kept: e.g. "Good" is sent as "Good", while "up" drops the field entirely.
		if(!StringUtil.isEmpty(digg) && (digg.equalsIgnoreCase("good") || digg.equalsIgnoreCase("bad"))){
			map.put("digg", digg);
		}
		return map;
	}
	
}
