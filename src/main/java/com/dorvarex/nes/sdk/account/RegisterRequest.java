/*
 * Builds a form-encoded registration POST. Volley calls getParams to fill the body with fixed
 * model and action fields plus each non-empty user field, and calls getHeaders to set the
 * User-Agent. The field values are fixed at construction.
 */
package com.dorvarex.nes.sdk.account;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvarex.nes.emulator.util.Md5Util;
import com.dorvarex.nes.sdk.config.StringUtil;

import java.util.HashMap;
import java.util.Map;

class RegisterRequest extends StringRequest {
    final AccountApi accountApi;

    private final String username;
    private final String password;
    private final String sex;
    private final String birthday;
    private final String mobile;
    RegisterRequest(AccountApi accountApi, int method, String url, Response.Listener listener,
                    Response.ErrorListener errorListener, String username, String password,String sex,String birthday,String mobile){
        super(method, url, listener, errorListener);
        this.accountApi = accountApi;
        this.username = username;
        this.password = password;
        this.sex = sex;
        this.birthday = birthday;
        this.mobile = mobile;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley encodes this map as the POST body; model=user and action=register are always
        // present.
        Map<String, String> params = new HashMap<String, String>();
        params.put("model", "user");
        params.put("action", "register");
        
        // A field for which StringUtil.isEmpty is true is left out rather than sent blank; e.g.
        // with sex empty and the rest set, the body holds model, action, username, password,
        // birthday and mobile.
        if (!StringUtil.isEmpty(username)) {
			params.put("username", username);
		}
		if (!StringUtil.isEmpty(password)) {
			// The password is sent as the MD5 digest that Md5Util returns, not as entered.
			params.put("password", Md5Util.getMd5(password));
		}
        if (!StringUtil.isEmpty(sex)) {
			params.put("sex", sex);
		}
        if (!StringUtil.isEmpty(birthday)) {
			params.put("birthday", birthday);
		}
        if (!StringUtil.isEmpty(mobile)) {
			params.put("mobile", mobile);
		}
		return params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Only this User-Agent header is supplied by the request itself.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", "exampleappstore");
        return headers;
    }

}
