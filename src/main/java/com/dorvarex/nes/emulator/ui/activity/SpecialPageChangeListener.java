/*
 * Keeps the topic page counter current and refreshes the page view that becomes selected.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.support.v4.view.ViewPager;

class SpecialPageChangeListener implements ViewPager.OnPageChangeListener {
	final SpecialActivity activity;

	SpecialPageChangeListener(SpecialActivity activity) {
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
		// currentPage is one-based for display, while selectedIndex stays zero-based like the
		// pager.
		activity.currentPage = arg0 + 1;
		activity.pageIndexView.setText(activity.currentPage + "/"
				+ activity.totalPages);

		// Refreshes only when the page changed and its view exists.
		if (activity.selectedIndex != arg0
				&& activity.pageViews.size() > arg0
				&& activity.pageViews.get(arg0) != null) {
			activity.pageViews.get(arg0).refresh();
			activity.selectedIndex = arg0;
		}
	}
	

}
