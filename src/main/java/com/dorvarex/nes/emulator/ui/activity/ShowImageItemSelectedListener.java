/*
 * Keeps the gallery's page indicator in step with the selected image by moving the highlighted
 * dot.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.dorvarex.nes.emulator.R;

class ShowImageItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final ShowImageActivity activity;

	ShowImageItemSelectedListener(ShowImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// The position is stored even when no indicator exists for it.
		activity.position = arg2;
		if (activity.indicatorLayout.getChildAt(arg2) != null) {
			// Resets the previously highlighted indicator before marking the new one, so only one
			// shows index1.
			if (activity.selectedIndicator != null) {
				activity.selectedIndicator
						.setImageResource(R.drawable.index2);
			}
			activity.selectedIndicator = (ImageView) activity.indicatorLayout
					.getChildAt(arg2);
			activity.selectedIndicator
					.setImageResource(R.drawable.index1);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	
}
