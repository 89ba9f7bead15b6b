/*
 * Turns the raw string body of the fight-game list response into a FightGameList with JsonParser
 * and hands the result to the AppStoreCallback. Any exception thrown while parsing is caught and
 * delivered through onError instead. This includes an exception thrown from the callback's own
 * onSuccess, since that call sits inside the try.
 */
package com.dorvarex.nes.sdk.appstore.api;

import com.android.volley.Response;
import com.dorvarex.nes.emulator.entity.FightGameList;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.JsonParser;
import com.dorvarex.nes.sdk.config.Logger;

class FightGameListResponseListener implements Response.Listener
{
	final  NetGameApi owner;
	private final AppStoreCallback callback;
    
    FightGameListResponseListener(NetGameApi i, AppStoreCallback b_)
    {
        owner = i;
        callback = b_;
    }
    
	@SuppressWarnings("unchecked")
	@Override
    public void onResponse(Object response)
    {
		parseFightGameList((String)response );	 	
    }

	public void parseFightGameList(String response ) 
    {
    	// The full body is logged before parsing, so a malformed reply can still be seen in the
    	// log.
    	Logger.info("Response", response);
		FightGameList fightGameList1 ;    	 
		
		try
        {
			JsonParser jsonParser = new JsonParser();
			fightGameList1 = jsonParser.parse(response, FightGameList.class);
			callback.onSuccess(fightGameList1);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            callback.onError(e);
        }
    
    }
    
	
}
