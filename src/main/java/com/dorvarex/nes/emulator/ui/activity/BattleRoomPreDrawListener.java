/*
 * Starts the first room-list load once the pager has a layout size. On the first pre-draw pass it
 * stores the pager's width and height in the activity and, if both are positive, refreshes from
 * page 0.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.ViewTreeObserver;

class BattleRoomPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	    final BattleRoomActivity activity;

	    BattleRoomPreDrawListener(BattleRoomActivity battleRoomActivity) {
            activity = battleRoomActivity;
        }

		@Override
		public boolean onPreDraw() {
			if (!activity.visible) {
				activity.pagerWidth = activity.roomPager.getWidth();
				activity.pagerHeight = activity.roomPager.getHeight();
				if (activity.pagerWidth > 0 && activity.pagerHeight > 0) {
					activity.refreshRoomList(0);
				}
				// The flag is set even when the size was zero, so the load is tried on one pass
				// only. Returning true lets every draw go ahead.
				activity.visible = true;
			}
			return true;
		}
	}
