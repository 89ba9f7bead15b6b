/*
 * On the first pre-draw, fits the pager's content area to a fixed aspect ratio and centres it with
 * padding. It then loads the topic list if the area is positive.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.ViewTreeObserver;

class SpecialLayoutListener implements ViewTreeObserver.OnPreDrawListener {
	final SpecialActivity activity;

	SpecialLayoutListener(SpecialActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreDraw() {
		if (!activity.loading) {
			activity.columnCount = activity.viewPager.getWidth();
			activity.rowCount = activity.viewPager.getHeight();

			// Shrink the pager area to a fixed aspect ratio and center it with padding
			if ((double) activity.columnCount
					/ (double) activity.rowCount > 1.980952380952381) {
				activity.columnCount = (int) (activity.rowCount * 1.980952380952381);
			} else {
				activity.rowCount = (int) (activity.columnCount / 1.980952380952381);
			}

			activity.viewPager.setPadding(
					(activity.viewPager.getWidth() - activity.columnCount) / 2,
					(activity.viewPager.getHeight() - activity.rowCount) / 2,
					(activity.viewPager.getWidth() - activity.columnCount) / 2,
					(activity.viewPager.getHeight() - activity.rowCount) / 2);
			if (activity.columnCount > 0 && activity.rowCount > 0) {
				activity.loadSpecialList();
			}
			activity.loading = true;
		}
		return true;
	}
	

}
