/*
 * Volley error listener for the fight-game list request. It logs the VolleyError under the
 * "Response" tag and passes the same error object on to the AppStoreCallback it was given.
 */
package com.dorvarex.nes.sdk.appstore.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.Logger;

class FightGameListErrorListener implements Response.ErrorListener{
	final  NetGameApi owner;
	private final AppStoreCallback callback;
    
	FightGameListErrorListener(NetGameApi i, AppStoreCallback b_)
    {
        owner = i;
        callback = b_;
    }
	
    @Override
	public void onErrorResponse(VolleyError error) {
    	Logger.error("Response", error.toString());
		callback.onError(error);
	}

}
