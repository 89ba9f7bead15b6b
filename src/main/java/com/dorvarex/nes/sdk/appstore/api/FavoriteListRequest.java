/*
 * Volley string request for one page of a user's favorites for one emulator. The constructor only
 * stores values. When Volley asks for the body, getParams assembles the map and
 * AppStoreApi.encodeBody encodes it, and getHeaders adds the fixed User-Agent. Because getParams
 * reads AppStoreApi.context for clientparams, that static field must be set before the request
 * runs.
 */
package com.dorvarex.nes.sdk.appstore.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvarex.nes.emulator.util.ClientInfo;

import java.util.HashMap;
import java.util.Map;

class FavoriteListRequest extends StringRequest {

	private final String uid;
	private final String ticket;
	private final String emulatorId;

	private final int page;
	private final int pageSize;
	private final String newApi;
	
	FavoriteListRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
			String uid, String ticket, String emulatorId, int page, int pageSize, String newApi) {
		super(method, url, listener, errorListener);
		this.uid = uid;
		this.ticket = ticket;
		this.emulatorId = emulatorId;
		this.page = page;
		this.pageSize = pageSize;
		this.newApi = newApi;
	}
	
	@Override
    public byte[] getBody() throws AuthFailureError {
    	return AppStoreApi.encodeBody(getParams());
    }
	
	@Override
	protected Map<String, String> getParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("model", "user");
		map.put("action", "favoritelist");
		map.put("clientparams", ClientInfo.getEncodedInfo(AppStoreApi.context));
        map.put("uid", uid);
        map.put("ticket", ticket);
        map.put("emulatorid", emulatorId);
        // The paging ints are sent as decimal text, e.g. page 1 and pageSize 20 give "1" and "20";
        // no range check is made.
        map.put("page", page + "");
        map.put("pagesize", pageSize + "");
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
