/*
 * Volley success listener for the base info call. It logs the raw reply and parses it into a
 * BaseInfo. When parsing gives an object, it caches the raw reply in private shared preferences,
 * then passes the result to the AppStoreCallback. Parse failures go to onError instead.
 */
package com.dorvarex.nes.sdk.appstore.api;

import android.content.Context;

import com.android.volley.Response;
import com.dorvarex.nes.emulator.entity.BaseInfo;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.JsonParser;
import com.dorvarex.nes.sdk.config.Logger;

class BaseInfoResponseListener implements Response.Listener<String>{

	private final Context mContext;
	private final AppStoreCallback callback;
	
	BaseInfoResponseListener(Context context, AppStoreCallback callback) {
		this.mContext = context;
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		handleResponse(response);
	}

	public void handleResponse(String response) {
		Logger.debug("getBaseInfo", response);
		try {
			BaseInfo baseInfo = new JsonParser().parseObject(response, BaseInfo.class);
			if (baseInfo != null) {
				// commit() writes synchronously, so the "baseinfo" entry is stored before
				// onSuccess runs; a null parse result leaves any earlier cached entry as it was.
				mContext.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE).edit().putString("baseinfo", response).commit();
			}
			// Also reached with a null BaseInfo, so callers must accept null; an exception thrown
			// by onSuccess is caught below and reported through onError as well.
			callback.onSuccess(baseInfo);
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		}
	}

}
