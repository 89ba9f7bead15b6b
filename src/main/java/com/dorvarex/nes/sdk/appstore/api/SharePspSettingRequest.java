/*
 * Volley string request for the share_psp_setting action. It uploads a named setting text for a
 * game, tagged with an equipment string, under the user's uid and ticket. getBody encodes the
 * getParams map with AppStoreApi.encodeBody, and getHeaders adds the fixed User-Agent. getParams
 * reads AppStoreApi.context for clientparams, so that field must be set before Volley builds the
 * body.
 */
package com.dorvarex.nes.sdk.appstore.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvarex.nes.emulator.util.ClientInfo;

import java.util.HashMap;
import java.util.Map;

class SharePspSettingRequest extends StringRequest {

	private final long uid;
	private final String ticket;
	private final String gameId;
	private final String name;
	private final String equipment;
	private final String setting;
	
	SharePspSettingRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
			long uid, String ticket, String gameId, String name, String equipment, String setting) {
		super(method, url, listener, errorListener);
		this.uid = uid;
		this.ticket = ticket;
		this.gameId = gameId;
		this.name = name;
		this.equipment = equipment;
		this.setting = setting;
	}
	
	@Override
    public byte[] getBody() throws AuthFailureError {
    	return AppStoreApi.encodeBody(getParams());
    }
	
	@Override
	protected Map<String, String> getParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("model", "appstore");
		map.put("action", "share_psp_setting");
		map.put("clientparams", ClientInfo.getEncodedInfo(AppStoreApi.context));
		// uid is a long turned into decimal text; the string fields are put as given, without
		// emptiness checks.
		map.put("uid", uid + "");
		map.put("ticket", ticket);
		map.put("gameid", gameId);
		map.put("name", name);
		map.put("equipment", equipment);
		map.put("setting", setting);
		return map;
	}
	
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("User-Agent", "xjappstore");
		return headers;
	}
}
