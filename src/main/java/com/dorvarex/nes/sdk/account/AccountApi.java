/*
 * Sends account registration and game download-path lookups as Volley POST requests to one client
 * API endpoint. Each request gets a listener pair that passes a parsed result or an error to the
 * caller's AppStoreCallback. A single lazily created instance holds the Context and a static
 * request queue that every request shares.
 */
package com.dorvarex.nes.sdk.account;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dorvarex.nes.emulator.entity.AccountRegister;
import com.dorvarex.nes.emulator.entity.DownFilePath;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;

public class AccountApi {
	
	private static AccountApi instance;
	private static RequestQueue requestQueue;
	private Context context;
	
	private AccountApi() { }
	
	/**
	 * Double-checked creation: only the first call's Context is kept and used to build the request
	 * queue, and Contexts passed on later calls are ignored.
	 */
	public static AccountApi getInstance(Context context) {
		if (instance == null) {
			synchronized (AccountApi.class) {
				if (instance == null) {
					instance = new AccountApi();
					instance.context = context;
					requestQueue = Volley.newRequestQueue(context);
				}
			}
		}
		
		return instance;
	}
	
	/**
	 * 账号注册
	 * 
	 * @param username
	 * @param password
	 */
	public void register(String username, String password, String sex,String birthday,String mobile,
			final AppStoreCallback<AccountRegister, Exception> callback) {
		// The _t query value is the current time in milliseconds, so calls made in different
		// milliseconds get different URLs; the form fields come from the arguments held by
		// RegisterRequest.
		RegisterRequest registerRequest = new RegisterRequest(this,
				Request.Method.POST,
				"http://client.example/clientapi/?_t=" + System.currentTimeMillis(),
				new RegisterResponseListener(this, callback),
				new RegisterErrorListener(this, callback),
				username, password,
				sex,
				birthday,
				mobile);
		requestQueue.add(registerRequest);
	}
	
	/**
	 * 查下游戏下载路径
	 *
	 */
	public void fetchDownloadPath(String uid,String productid,String methodname,
			final AppStoreCallback<DownFilePath, Exception> callback) {
		// Uses the same endpoint and timestamp scheme as register; only the request class and the
		// listener pair differ.
		DownloadRequest registerRequest = new DownloadRequest(this,
				Request.Method.POST,
				"http://client.example/clientapi/?_t=" + System.currentTimeMillis(),
				new DownloadResponseListener(this, callback),
				new DownloadErrorListener(this, callback),
				uid, productid,
				methodname);
		requestQueue.add(registerRequest);
	}
	
	
}
