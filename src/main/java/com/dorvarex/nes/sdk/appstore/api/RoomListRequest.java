/*
 * A Volley string request that asks the netgame service for the room list of one game. getParams
 * builds the fields: model, action, encoded client info from NetGameApi's shared context, and the
 * uid, ticket, a formatted time and the game id. getBody encodes that map with
 * AppStoreApi.encodeBody.
 */
package com.dorvarex.nes.sdk.appstore.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvarex.nes.emulator.util.ClientInfo;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

class RoomListRequest extends StringRequest
{
	final  NetGameApi owner;
	private final String uid;
    private final String ticket;
    private final String gameId;
    

    RoomListRequest(final  NetGameApi api, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, 
    		String uid, String ticket , String gameId)
    {

        super(method, url, listener, errorListener);
        owner = api;
        this.uid=uid;
        this.ticket=ticket;
        this.gameId=gameId;
    }

    @Override
    public byte[] getBody() throws AuthFailureError
    {
        return AppStoreApi.encodeBody(getParams());
    }

	@Override
	protected Map<String, String> getParams()    
    {
        
		// The time field is the device clock at the moment the body is built, formatted with
		// NetGameApi's shared dateFormat. A retried request therefore carries a new time.
		String date = NetGameApi.dateFormat.format(new Date());
    	Map<String, String> params = new HashMap<String, String>();
    	
        params.put("model", "netgame");
        params.put("action", "getroomlist" );
        params.put("clientparams", ClientInfo.getEncodedInfo(NetGameApi.context));
    	params.put("uid", uid );
    	params.put("ticket", ticket );
    	params.put("time", date );
    	params.put("gameid", gameId);
    	
        return params;
    }
}
