/*
 * Builds the POST body for the game list query. The fixed model and action fields, the encoded
 * client info and the paging values are always present. The six filters are added only when
 * non-empty, and the request carries a fixed User-Agent header. Volley calls getBody, which
 * rebuilds the map through getParams and encodes it with AppStoreApi.encodeBody. getParams also
 * writes the unencoded fields to the log.
 */
package com.dorvarex.nes.sdk.appstore.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvarex.nes.emulator.util.ClientInfo;
import com.dorvarex.nes.sdk.config.Logger;
import com.dorvarex.nes.sdk.config.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

// 游戏列表
class GameListRequest extends StringRequest {

	final AppStoreApi config;
	private final int page;
	private final int pageSize;
	private final String categoryId;
	private final String emulatorId;
	private final String keyword;
	private final String pinyin;
	private final String orderBy;
	private final String specialId;

	GameListRequest(AppStoreApi c, int method, String url,
                       Response.Listener<String> listener, Response.ErrorListener errorListener,
                       int page, int pageSize, String categoryId, String emulatorId,
                       String keyword, String pinyin, String orderBy, String specialId) {
		super(method, url, listener, errorListener);
		this.config = c;
		this.page = page;
		this.pageSize = pageSize;
		this.categoryId = categoryId;
		this.emulatorId = emulatorId;
		this.keyword = keyword;
		this.pinyin = pinyin;
		this.orderBy = orderBy;
		this.specialId = specialId;

	}

	/**
	 * [usage description] encode the post params as the request body.
	 * 
	 * @return the encoded request body
	 * @throws com.android.volley.AuthFailureError
	 */
	@Override
	public byte[] getBody() throws AuthFailureError {
		return AppStoreApi.encodeBody(getParams());
	}

	/**
	 * [usage description] put params.
	 * 
	 * @return the post params
	 */
	@Override
	protected Map<String, String> getParams() {
		// A HashMap, so the order of fields in the encoded body follows hash order, not insertion
		// order.
		Map<String, String> params = new HashMap<String, String>();
		params.put("model", "appstore");
		params.put("action", "gamelist");
		params.put("clientparams",
				ClientInfo.getEncodedInfo(AppStoreApi.context));
		// String concatenation turns the int into decimal text, for example 3 becomes "3".
		params.put("page", page + "");
		params.put("pagesize", pageSize + "");

		// Filters that StringUtil.isEmpty rejects are omitted entirely rather than sent with an
		// empty value.
		if (!StringUtil.isEmpty(categoryId)) {
			params.put("categoryid", categoryId);
		}
		if (!StringUtil.isEmpty(emulatorId)) {
			params.put("emulatorid", emulatorId);
		}
		if (!StringUtil.isEmpty(keyword)) {
			params.put("keyword", keyword);
		}
		if (!StringUtil.isEmpty(pinyin)) {
			// pinyin is sent under the field name ucpinyin.
			params.put("ucpinyin", pinyin);
		}
		if (!StringUtil.isEmpty(orderBy)) {
			params.put("orderby", orderBy);
		}
		if (!StringUtil.isEmpty(specialId)) {
			params.put("specialid", specialId);
		}

		// Builds a "key=value&" string from the unencoded values for the log only. The returned
		// map is not affected by it.
		String paramsString ="";
		Set<Map.Entry<String,String>> map = params.entrySet();
		for (Map.Entry<String,String> me : map) {
			String value = me.getKey();
			paramsString = paramsString+ value +"="+ me.getValue()+"&";
		}
		Logger.e("wodecanshu",paramsString);

		return params;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Only this header is supplied. Volley's base getHeaders returns an empty map, so no other
		// custom headers are sent.
		Map<String, String> header = new HashMap<String, String>();
		header.put("User-Agent", "xjappstore");
		return header;
	}

}
