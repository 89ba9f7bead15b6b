/*
 * Builds the download-path request for one game; the caller supplies the method, URL and
 * listeners, and Volley calls getParams and getHeaders when it sends the request.
 */
package com.dorvarex.nes.sdk.account;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the account host for a game's download path: user/downfilepath with uid, ticket and
 * gameid (the server checks the points a paid game costs).
 */
class DownloadRequest extends StringRequest {
    final AccountApi accountApi;

    private final String uid;
    private final String ticket;
    private final String gameId;

    DownloadRequest(AccountApi accountApi, int method, String url, Response.Listener listener,
                    Response.ErrorListener errorListener, String uid, String ticket, String gameId) {
        super(method, url, listener, errorListener);
        this.accountApi = accountApi;
        this.uid = uid;
        this.ticket = ticket;
        this.gameId = gameId;
    }

    /**
     * getBody is not overridden, so Volley's StringRequest form-encodes this map in UTF-8 as the
     * body, and each entry goes out as a key=value field.
     */
    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("model", "user");
        params.put("action", "downfilepath");
        params.put("uid", uid);
        params.put("ticket", ticket);
        params.put("gameid", gameId);
        return params;
    }

    /**
     * User-Agent is the only header set; the map is built anew on each call.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", "exampleappstore");
        return headers;
    }
}
