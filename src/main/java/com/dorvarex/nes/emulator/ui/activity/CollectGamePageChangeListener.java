/*
 * Tracks page changes in the collected-games pager. It updates the "current/total" index text,
 * refreshes the newly selected page view, and asks for the next batch of favorites when the user
 * nears the end of the loaded pages.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.support.v4.view.ViewPager;

class CollectGamePageChangeListener implements ViewPager.OnPageChangeListener {
	    final CollectGameListActivity activity;

	    CollectGamePageChangeListener(CollectGameListActivity game_activity) {
            activity = game_activity;
        }

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
            // Load the next batch when nearing the end of the loaded pages
            if (activity.games.size() / 9 <= arg0 + 2 && activity.refreshing) {
                activity.refreshing = false;
                activity.reloadGames(activity.pageNum);
                activity.pageNum++;
            }
			String	currentIndex = (arg0 + 1) + "/" + activity.listOffset;
			activity.pageIndexView.setText(currentIndex);
			
			// selectedIndex only moves when the page view exists, so a page not yet built is
			// refreshed the next time it is selected.
			if (activity.selectedIndex != arg0) {
				if (activity.gameViews.size() > arg0 && activity.gameViews.get(arg0) != null) {
			        activity.gameViews.get(arg0).refresh();
					activity.selectedIndex = arg0;
				}
			}
		}
	}
