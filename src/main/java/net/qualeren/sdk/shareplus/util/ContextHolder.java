/*
 * Holds one Context in a static field, which each setContext call replaces.
 */
package net.qualeren.sdk.shareplus.util;

import android.content.Context;

public class ContextHolder {
	
	private static final String TAG = ContextHolder.class.getName();
	
	private static Context context;
	
	public static void setContext(Context ctx) {
		context = ctx;
	}
	
}
