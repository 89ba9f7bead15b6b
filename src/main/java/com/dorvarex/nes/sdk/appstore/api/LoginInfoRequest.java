/*
 * Builds the request body for a netgame "getlogininfo" call. When Volley sends the request it
 * calls getBody, which collects the fields from getParams and encodes them with
 * AppStoreApi.encodeBody. The fixed model and action keys, the client info, and the uid, ticket
 * and room id from the constructor all go in one body.
 */
package com.dorvarex.nes.sdk.appstore.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvarex.nes.emulator.util.ClientInfo;

import java.util.HashMap;
import java.util.Map;

class LoginInfoRequest extends StringRequest {

	private final String uid;
	private final String ticket;
	private final String roomId;

	LoginInfoRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String uid, String ticket, String roomId) {
		super(method, url, listener, errorListener);
		this.uid = uid;
		this.ticket = ticket;
		this.roomId = roomId;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// Overriding getBody sends the parameters through the shared encoder instead of
		// StringRequest's default form encoding.
		return AppStoreApi.encodeBody(getParams());
	}

	@Override
	protected Map<String, String> getParams() {
		// HashMap keeps no key order, so the encoder gets the entries in an unspecified order.
		Map<String, String> params = new HashMap<String, String>();
		params.put("model", "netgame");
		params.put("action", "getlogininfo");
		// NetGameApi.context is read every time the body is built, so it must be set before the
		// request is sent.
		params.put("clientparams", ClientInfo.getEncodedInfo(NetGameApi.context));
		params.put("uid", uid);
		params.put("ticket", ticket);
		params.put("roomid", roomId);
		return params;
	}
}
