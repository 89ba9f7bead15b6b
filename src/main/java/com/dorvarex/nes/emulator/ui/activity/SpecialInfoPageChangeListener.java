/*
 * Prefetches more topic games as the user nears the end of the loaded pages, updates the page
 * counter and refreshes the newly selected page view.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.support.v4.view.ViewPager;

class SpecialInfoPageChangeListener implements ViewPager.OnPageChangeListener {
	final SpecialInfoActivity activity;

	SpecialInfoPageChangeListener(SpecialInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int arg0) {
		// Example: 18 loaded games give 18 / 9 = 2, so selecting page index 0 already starts a
		// load. hasMore is cleared to block repeat requests until the callback sets it again.
		if (activity.games.size() / 9 <= (arg0 + 2)
				&& activity.hasMore) {
			activity.hasMore = false;
			activity.loadGames(activity.nextPage);
			activity.nextPage++;
		}

		activity.pageNumView
				.setText(((arg0 + 1) + "/" + activity.pageCount));
		if (activity.currentIndex != arg0
				&& activity.pageViews.size() > arg0
				&& activity.pageViews.get(arg0) != null) {
			activity.pageViews.get(arg0).refresh();
			activity.currentIndex = arg0;
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	

}
