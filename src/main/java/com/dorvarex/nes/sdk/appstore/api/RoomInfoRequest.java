/*
 * A Volley string request that asks the netgame service for one room's details. getParams builds
 * the fields: model, action, encoded client info from NetGameApi's shared context, and the uid,
 * ticket and room id. getBody encodes that map with AppStoreApi.encodeBody.
 */
package com.dorvarex.nes.sdk.appstore.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvarex.nes.emulator.util.ClientInfo;

import java.util.HashMap;
import java.util.Map;

class RoomInfoRequest extends StringRequest
{
	final  NetGameApi owner;
	private final String uid;
    private final String ticket;
    private final String roomId;
   
    
    RoomInfoRequest(final  NetGameApi api, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, 
    		String uid, String ticket , String gameId)
    {

        super(method, url, listener, errorListener);
        owner = api;
        this.uid=uid;
        this.ticket=ticket;
        // The last constructor argument, named gameId, is stored and sent as the roomid field.
        this.roomId=gameId;
    }
    

    @Override
    public byte[] getBody() throws AuthFailureError
    {
        return AppStoreApi.encodeBody(getParams());
    }

	@Override
	protected Map<String, String> getParams()    
    {
    	
    	Map<String, String> params = new HashMap<String, String>();
    	
        params.put("model", "netgame");
        params.put("action", "getroominfo" );
        params.put("clientparams", ClientInfo.getEncodedInfo(NetGameApi.context));
    	params.put("uid", uid );
    	params.put("ticket", ticket );
    	params.put("roomid", roomId );
    	
    	
        return params;
    }
}
