/*
 * Process-wide singleton wrapping a CallbackDispatcher that is created once, on the first
 * getInstance call. registerListener adds a Bundle callback, and send passes a message's what
 * code, two ints and an object on to dispatch.
 */
package net.qualeren.sdk.shareplus;

import net.qualeren.sdk.callback.BundleCallbackAdapter;

public class SharePlusMessenger {
		
	private static SharePlusMessenger instance;
	
	public static SharePlusMessenger getInstance() {
		if (instance == null) {
			instance = new SharePlusMessenger();
		}
		return instance;
	}
	
	
	private CallbackDispatcher engine;
	
	private SharePlusMessenger() {
		engine = new CallbackDispatcher(68);
	}
	
	public void registerListener(BundleCallbackAdapter listener) {
		engine.addCallback(listener);
	}
	
	public void send(int what, int arg1, int arg2, Object obj) {
		engine.dispatch(what, arg1, arg2, obj);
	}
}
