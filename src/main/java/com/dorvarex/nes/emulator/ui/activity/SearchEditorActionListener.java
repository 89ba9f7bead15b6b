/*
 * Starts a search from page 1 when the keyboard's done action fires in the search field.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final SearchActivity activity;

	SearchEditorActionListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			activity.search(1);
			// Returning true consumes the action. Other actions return false so their default
			// handling still runs.
			return true;
		}
		return false;
	}
	

}
