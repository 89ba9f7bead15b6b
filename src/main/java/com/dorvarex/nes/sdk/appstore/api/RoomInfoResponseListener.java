/*
 * Turns the raw string body of the room-info response into a RoomInfo with JsonParser and hands
 * the result to the AppStoreCallback. A parse failure, or an exception thrown from the callback's
 * onSuccess, is caught and sent to onError instead.
 */
package com.dorvarex.nes.sdk.appstore.api;

import com.android.volley.Response;
import com.dorvarex.nes.emulator.entity.RoomInfo;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.JsonParser;
import com.dorvarex.nes.sdk.config.Logger;

class RoomInfoResponseListener implements Response.Listener
{
	final  NetGameApi owner;
	private final AppStoreCallback callback;
    
    RoomInfoResponseListener(NetGameApi i, AppStoreCallback b_)
    {
        owner = i;
        callback = b_;
    }
    
	@SuppressWarnings("unchecked")
	@Override
    public void onResponse(Object response)
    {
		parseRoomInfo((String)response );  	
    }

	public void parseRoomInfo(String response ) 
    {
    	// The full body is logged before parsing, so a malformed reply can still be seen in the
    	// log.
    	Logger.info("Response", response);
		
		RoomInfo roomInfo ;
		try
        {
			JsonParser jsonParser = new JsonParser();
           
			 roomInfo = jsonParser.parse(response, RoomInfo.class);
			 
			 // Whatever object the parser returns goes to onSuccess before any status is looked
			 // at.
			 callback.onSuccess( roomInfo );
	            
            if (roomInfo != null) {
                "-9".equals(roomInfo.getStatus());
            }   
            
        }
        catch(Exception e)
        {
            e.printStackTrace();
            callback.onError(e);
        }
    
    }
    
	
}
