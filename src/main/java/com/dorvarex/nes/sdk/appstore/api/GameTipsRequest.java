/*
 * A Volley string request that asks the app store for one game's tips. getParams builds the form
 * fields: model, action, the uid and ticket, encoded client info taken from AppStoreApi's shared
 * context, and the game id. getBody encodes that same map with AppStoreApi.encodeBody.
 */
package com.dorvarex.nes.sdk.appstore.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvarex.nes.emulator.util.ClientInfo;

import java.util.HashMap;
import java.util.Map;

class GameTipsRequest extends StringRequest
{
    final AppStoreApi encoder;
	private final String uid;
    private final String ticket;
    private final String gameId;
   
    
    GameTipsRequest(final AppStoreApi api, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, 
    		String uid, String ticket , String gameId)
    {
        super(method, url, listener, errorListener);
        encoder = api;
        this.uid=uid;
        this.ticket=ticket;
        this.gameId=gameId;
    }

    @Override
    public byte[] getBody() throws AuthFailureError
    {
        // getParams is called again for each body, so the client info is read fresh each time.
        return AppStoreApi.encodeBody(getParams());
    }

	@Override
	protected Map<String, String> getParams()
    {
        Map<String, String> params = new HashMap<String, String>();
         params.put("model", "appstore");
         params.put("action", "get_game_tips");
         // uid + "" turns a null uid into the text "null".
         params.put("uid", uid + "");
         params.put("ticket", ticket );
         params.put("clientparams", ClientInfo.getEncodedInfo(AppStoreApi.context));
         params.put("gameid", gameId);
        return params;
    }
}
