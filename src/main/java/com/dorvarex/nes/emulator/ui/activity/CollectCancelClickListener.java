/*
 * Closes the collect popup opened by CollectGameClickListener by dismissing the activity's
 * dialogHelper, which it reaches through the parent listener.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.View;

class CollectCancelClickListener implements View.OnClickListener {
	    final CollectGameClickListener parent;

	    CollectCancelClickListener(CollectGameClickListener collectGameClickListener) {
            parent = collectGameClickListener;
        }

		@Override
		public void onClick(View v) {
			parent.activity.dialogHelper.dismiss();
		}
	}
