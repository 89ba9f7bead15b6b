/*
 * Turns the raw string body of the room-list response into a RoomList with JsonParser and hands
 * the result to the AppStoreCallback. A parse failure, or an exception thrown from the callback's
 * onSuccess, is caught and sent to onError instead.
 */
package com.dorvarex.nes.sdk.appstore.api;

import com.android.volley.Response;
import com.dorvarex.nes.emulator.entity.RoomList;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.JsonParser;
import com.dorvarex.nes.sdk.config.Logger;

class RoomListResponseListener implements Response.Listener
{
	final  NetGameApi owner;
	private final AppStoreCallback callback;
    
    RoomListResponseListener(NetGameApi i, AppStoreCallback b_)
    {
        owner = i;
        callback = b_;
    }
    
	@SuppressWarnings("unchecked")
	@Override
    public void onResponse(Object response)
    {
		parseRoomList((String)response );  	
    }

	public void parseRoomList(String response ) 
    {
    	// The full body is logged before parsing, so a malformed reply can still be seen in the
    	// log.
    	Logger.info("Response", response);
		
		RoomList roomList ;
		try
        {
			
			JsonParser jsonParser = new JsonParser();
			roomList = jsonParser.parse(response, RoomList.class);
			
			// Whatever object the parser returns goes to onSuccess before any status is looked at.
			callback.onSuccess(roomList);
			    
            if (roomList != null) {
                "-9".equals(roomList.getStatus());
            }   
            
        }
        catch(Exception e)
        {
            e.printStackTrace();
            callback.onError(e);
        }
    
    }
    
	
}
