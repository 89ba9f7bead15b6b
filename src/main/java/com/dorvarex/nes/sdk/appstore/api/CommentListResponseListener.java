/*
 * Volley success listener for the comment list call: it logs the raw reply, parses it into a
 * Comment_ListComment and passes the result to onSuccess. Any exception, including one thrown by
 * onSuccess itself, is printed and sent to onError.
 */
package com.dorvarex.nes.sdk.appstore.api;

import com.android.volley.Response;
import com.dorvarex.nes.emulator.entity.Comment_ListComment;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.JsonParser;
import com.dorvarex.nes.sdk.config.Logger;

class CommentListResponseListener implements Response.Listener<String>{

	private final AppStoreCallback callback;
	
	CommentListResponseListener(AppStoreCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		handleResponse(response);
	}

	public void handleResponse(String response) {
		Logger.debug("Response", response);
		try {
			// Uses JsonParser.parseJson here, where the other listeners in this package call
			// parseObject.
			Comment_ListComment data = new JsonParser().parseJson(response, Comment_ListComment.class);
			callback.onSuccess(data);
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		}
	}

}
