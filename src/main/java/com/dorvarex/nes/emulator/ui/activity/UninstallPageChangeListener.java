/*
 * Updates the page counter on each selection and refreshes the selected page view when it differs
 * from the last one refreshed.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.support.v4.view.ViewPager;

class UninstallPageChangeListener implements ViewPager.OnPageChangeListener {
	final UninstallGameActivity activity;

	UninstallPageChangeListener(UninstallGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// The pager index is zero-based, so index 0 shows as 1 over pageTotal.
		String text = (arg0 + 1) + "/" + activity.pageTotal;
		activity.pageIndexView.setText(text);

		if (activity.currentPage != arg0
				&& activity.pageViews.size() > arg0
				&& activity.pageViews.get(arg0) != null) {
			activity.pageViews.get(arg0).refresh();
			activity.currentPage = arg0;
		}
	}
	

}
