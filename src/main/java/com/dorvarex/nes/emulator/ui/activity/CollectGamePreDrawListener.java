/*
 * Starts the first favorites load once the pager has been laid out. On the first pre-draw pass it
 * stores the pager's width in currentPage and height in pageTotal, and if both are positive it
 * requests page 1. The loaded flag makes this a one-time attempt even when the size was zero.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.ViewTreeObserver;

class CollectGamePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	    final CollectGameListActivity activity;

	    CollectGamePreDrawListener(CollectGameListActivity game_activity) {
            activity = game_activity;
        }

		@Override
		public boolean onPreDraw() {
			if (!activity.loaded) {
				activity.currentPage = activity.gamePager.getWidth();
				activity.pageTotal = activity.gamePager.getHeight();
				if (activity.currentPage > 0 && activity.pageTotal > 0) {
					activity.reloadGames(1);
				}
				activity.loaded = true;
			}
			return true;
		}
	}
