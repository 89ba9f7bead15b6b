/*
 * Click handler whose onClick ignores the click, leaving the recorder and the panel state
 * untouched.
 */
package net.qualeren.sdk.shareplus;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

	final RecordPanel panel;
	
	NoOpClickListener(RecordPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
	}

}
