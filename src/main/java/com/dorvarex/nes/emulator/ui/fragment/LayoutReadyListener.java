package com.dorvarex.nes.emulator.ui.fragment;

import android.view.ViewTreeObserver;

class LayoutReadyListener implements ViewTreeObserver.OnPreDrawListener {
	final MyGameFragment fragment;

    LayoutReadyListener(MyGameFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreDraw() {
		// This runs once. loading is set even when the pager still measures 0, and in that case
		// page 0 is not loaded here. Returning true lets the draw go ahead.
		if(!fragment.loading){
			fragment.itemWidth = fragment.viewPager.getWidth();
			fragment.itemHeight = fragment.viewPager.getHeight();
			if(fragment.itemWidth>0 && fragment.itemHeight>0){
				fragment.loadPage(0);
			}
			fragment.loading = true;
		}
		return true;
	}
}
