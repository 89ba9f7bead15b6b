/*
 * On the first pre-draw, records the pager's width and height and loads page 1 of the topic's
 * games if both are positive.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.ViewTreeObserver;

class SpecialInfoLayoutListener implements ViewTreeObserver.OnPreDrawListener {
	final SpecialInfoActivity activity;

	SpecialInfoLayoutListener(SpecialInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreDraw() {
		if (!activity.loading) {
			activity.columnCount = activity.viewPager.getWidth();
			activity.rowCount = activity.viewPager.getHeight();
			if (activity.columnCount > 0 && activity.rowCount > 0) {
				activity.loadGames(1);
			}
			// Set even when the size was zero, so the load is tried only on the first pass.
			activity.loading = true;
		}
		return true;
	}

}
