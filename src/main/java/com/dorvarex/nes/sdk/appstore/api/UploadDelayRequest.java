/*
 * Sends a netgame "uploaddelay" report for one room session. When Volley builds the body, getBody
 * encodes the map from getParams with AppStoreApi.encodeBody. The map combines the fixed model and
 * action keys, client info taken from NetGameApi.context at that moment, and the uid, ticket, room
 * id, delay and session id set at construction.
 */
package com.dorvarex.nes.sdk.appstore.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvarex.nes.emulator.util.ClientInfo;

import java.util.HashMap;
import java.util.Map;

class UploadDelayRequest extends StringRequest {

	private final String uid;
	private final String ticket;
	private final String roomId;
	/**
	 * The delay is kept as a string and sent exactly as given; this class checks no unit or range.
	 */
	private final String delay;
	private final String sessionId;

	UploadDelayRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String uid, String ticket, String roomId, String delay, String sessionId) {
		super(method, url, listener, errorListener);
		this.uid = uid;
		this.ticket = ticket;
		this.roomId = roomId;
		this.delay = delay;
		this.sessionId = sessionId;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		return AppStoreApi.encodeBody(getParams());
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("model", "netgame");
		params.put("action", "uploaddelay");
		// NetGameApi.context is read when the body is built, not when the request is constructed,
		// so it must be set before the request is sent.
		params.put("clientparams", ClientInfo.getEncodedInfo(NetGameApi.context));
		params.put("uid", uid);
		params.put("ticket", ticket);
		params.put("roomid", roomId);
		params.put("delay", delay);
		params.put("sessionid",sessionId);
		return params;
	}
}
