/*
 * Runs a search for the page number carried in each message's what field, then counts the handled
 * message.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.os.Handler;
import android.os.Message;

class SearchHandler extends Handler {
	final SearchActivity activity;

	SearchHandler(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.search(msg.what);
		activity.loadMessage++;
	}
	

}
