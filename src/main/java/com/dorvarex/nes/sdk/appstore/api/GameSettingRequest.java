/*
 * Builds the POST body for the netgame getgamesetting action, sending the user id, ticket and game
 * id along with the encoded client info. Its body goes through AppStoreApi.encodeBody like the
 * appstore requests. Its client context comes from NetGameApi, and it adds no User-Agent header.
 */
package com.dorvarex.nes.sdk.appstore.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvarex.nes.emulator.util.ClientInfo;

import java.util.HashMap;
import java.util.Map;

class GameSettingRequest extends StringRequest {

    final NetGameApi config;
    private final String userId;
    private final String ticket;
    private final String gameId;

    GameSettingRequest(NetGameApi c, int method, String url,
                       Response.Listener<String> listener, Response.ErrorListener errorListener, String userId,
                       String ticket, String gameId) {
        super(method, url, listener, errorListener);
        this.config = c;
        this.userId = userId;
        this.ticket = ticket;
        this.gameId = gameId;
    }

    /**
     * [usage description] encode the post params as the request body.
     *
     * @return the encoded request body
     * @throws AuthFailureError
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
        Map<String, String> params = new HashMap<String, String>();
        params.put("model", "netgame");
        params.put("action", "getgamesetting");
        // Reads NetGameApi.context, not AppStoreApi.context, so this request depends on that
        // static field having been set.
        params.put("clientparams",
                ClientInfo.getEncodedInfo(NetGameApi.context));
        // uid, ticket and gameid are put in unchecked. encodeBody URL-encodes each of their
        // values.
        params.put("uid", userId);
        params.put("ticket", ticket);
        params.put("gameid", gameId);
        return params;
    }

}
