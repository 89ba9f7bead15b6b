/*
 * Process-wide entry point for the net-game store calls. getInstance must run first: it stores the
 * Context and creates the one Volley queue that every method here adds to, and NetGameListRequest
 * reads that same static context for its client info. Each method builds a POST to the one client
 * API endpoint, wraps the callback in a matching success and error listener, queues the request
 * and returns at once. The callback is reached later, from those listeners.
 */
package com.dorvarex.nes.sdk.appstore.api;

import android.annotation.SuppressLint;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dorvarex.nes.emulator.entity.FightGameList;
import com.dorvarex.nes.emulator.entity.GetFightGame;
import com.dorvarex.nes.emulator.entity.RoomInfo;
import com.dorvarex.nes.emulator.entity.RoomList;
import com.dorvarex.nes.emulator.entity.ServerInfo;
import com.dorvarex.nes.emulator.entity.UploadDelay;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;

import java.text.SimpleDateFormat;

@SuppressLint("SimpleDateFormat")
public class NetGameApi {

	protected static Context context;
	private static RequestQueue requestQueue;
	private static NetGameApi instance;
	/**
	 * This pattern does not zero-pad hour, minute or second, so 7:09:05 is written as 7:9:5.
	 */
	final static SimpleDateFormat dateFormat =new SimpleDateFormat("yyyy-MM-dd H:m:s");
	
	/**
	 * Double-checked creation: only the first call's ctx becomes the context and the queue's
	 * context; later calls return the same instance and ignore their ctx.
	 */
	public static NetGameApi getInstance(Context ctx) {
		if (instance == null) {
			synchronized (NetGameApi.class) {
				if (instance == null) {
					instance = new NetGameApi();
					context = ctx;
					requestQueue = Volley.newRequestQueue(ctx);
				}
			}
		}
		
		return instance;
	}
	
	/**
	 * The arguments reach NetGameListRequest as page, pageSize, category, emulator, keyword,
	 * version, which matches that constructor's order; its success and error listeners get this
	 * instance and the callback.
	 */
	public void getFightGameList( String version , final String category, final String emulator,
			final String keyword, AppStoreCallback<FightGameList, Exception> callback,int page,int pageSize)
	{	
		StringRequest request = new NetGameListRequest(Request.Method.POST, 
				"http://client.appstore.example/clientapi/", new FightGameListResponseListener(this, callback),new FightGameListErrorListener(this, callback),page,pageSize,category,emulator,keyword,version);
		requestQueue.add(request);
	}
	public void getRoomList(final String uid, final String ticket,
			 AppStoreCallback<RoomList, Exception> callback,final String gameid)
	{

		StringRequest request = new RoomListRequest( this, Request.Method.POST, 
				"http://client.appstore.example/clientapi/", new RoomListResponseListener(this, callback), new RoomListErrorListener(this, callback),uid,ticket,gameid);
		requestQueue.add(request);
	}
	
	public void getRoomInfo(String uid,String ticket,
			 AppStoreCallback<RoomInfo, Exception> callback, String roomid)
	{
		
		StringRequest request = new RoomInfoRequest( this, Request.Method.POST, 
				"http://client.appstore.example/clientapi/", new RoomInfoResponseListener(this, callback), new RoomInfoErrorListener(this, callback),uid,ticket,roomid);
		requestQueue.add(request);
	}
	
	public void getServerInfo(String uid,String ticket, 
					AppStoreCallback<ServerInfo, Exception> callback , 
					String roomid)
	{
		
		// Unlike the list and room calls, the server-info and delay listeners take only the
		// callback, not this instance.
		StringRequest request = new LoginInfoRequest(Request.Method.POST, 	
				"http://client.appstore.example/clientapi/", new ServerInfoListener(callback), new ServerInfoErrorListener(callback), uid,ticket,roomid);
		requestQueue.add(request);
	}
	
	public void uploadDelay(String uid,String ticket, 
				AppStoreCallback<UploadDelay, Exception> callback , String roomid,String delay,String sessionid)
	{

		StringRequest request = new UploadDelayRequest(Request.Method.POST, 
				"http://client.appstore.example/clientapi/",  new UploadDelayListener(callback), new UploadDelayErrorListener(callback), uid, ticket, roomid,delay,sessionid);
		requestQueue.add(request);
	}
	
	public void getFightGame(String uid,String ticket, 
			AppStoreCallback<GetFightGame, Exception> callback,String gameid )
	{
		StringRequest request = new GameSettingRequest(this, Request.Method.POST,
					"http://client.appstore.example/clientapi/", new FightGameListener(callback), new FightGameErrorListener(callback), uid, ticket,gameid);
		requestQueue.add(request);
	}

}
