/*
 * Describes one page of a netgame "gamelist" query. Volley calls getBody, which encodes the map
 * from getParams with AppStoreApi.encodeBody. That map joins the fixed model and action keys,
 * client info read from NetGameApi.context when the body is built, and the paging, category,
 * emulator, keyword and version filters set in the constructor.
 */
package com.dorvarex.nes.sdk.appstore.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvarex.nes.emulator.util.ClientInfo;
import com.dorvarex.nes.sdk.config.Logger;

import java.util.HashMap;
import java.util.Map;

class NetGameListRequest extends StringRequest {

	private final int page;
	private final int pageSize;
	private final String categoryId;
	private final String emulatorId;
	private final String keyword;
	private final String version;

	NetGameListRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, int page, int pageSize, String categoryId,
			String emulatorId, String keyword, String version) {
		super(method, url, listener, errorListener);
		this.page = page;
		this.pageSize = pageSize;
		this.categoryId = categoryId;
		this.emulatorId = emulatorId;
		this.keyword = keyword;
		this.version = version;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		return AppStoreApi.encodeBody(getParams());
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("model", "netgame");
		params.put("action", "gamelist");
		// NetGameApi.context is read each time the body is built, not when the request is
		// constructed, so it must already be set when the request is sent.
		params.put("clientparams", ClientInfo.getEncodedInfo(NetGameApi.context));
		// The int paging values become decimal strings, e.g. page 2 and pageSize 20 are sent as
		// "2" and "20".
		params.put("page", page+"");
		params.put("pagesize", pageSize+"");
		params.put("categoryid", categoryId);
		params.put("emulatorid", emulatorId);
		params.put("keyword", keyword);
		params.put("version", version);
		// This loop builds a key=value& string only for the debug log. The returned map is not
		// changed, so the trailing "&" never reaches the body.
		String paramsString = "";
		for (String key : params.keySet()) {
			paramsString += key + "="+ params.get(key) +"&";
		}
		Logger.debug("aaaaaaaaaa", paramsString);
		return params;
	}
}
