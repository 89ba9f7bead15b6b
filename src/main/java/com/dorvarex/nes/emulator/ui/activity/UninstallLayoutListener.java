/*
 * On the first pre-draw, records the pager size and, if it is positive, loads the list through
 * loadUninstalledGames. The empty view is shown when no games are found, and the loading flag
 * keeps this to a single pass.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.View;
import android.view.ViewTreeObserver;

class UninstallLayoutListener implements ViewTreeObserver.OnPreDrawListener {
	final UninstallGameActivity activity;

	UninstallLayoutListener(UninstallGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreDraw() {
		if (!activity.loading) {
			activity.columnCount = activity.viewPager.getWidth();
			activity.rowCount = activity.viewPager.getHeight();

			if (activity.columnCount > 0 && activity.rowCount > 0) {
				activity.loadUninstalledGames();
				if (activity.mgames.size() != 0) {
					activity.emptyView.setVisibility(View.INVISIBLE);
				} else {
					activity.emptyView.setVisibility(View.VISIBLE);
				}
			}
			activity.loading = true;
		}
		return true;
	}
	

}
