/*
 * Waits for a pre-draw in which the gallery has a nonzero size, then builds the indicators and
 * sets up the gallery. The sized flag stops this from running more than once.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.view.ViewTreeObserver;

class ShowImageLayoutListener implements ViewTreeObserver.OnPreDrawListener {
	final ShowImageActivity activity;

	ShowImageLayoutListener(ShowImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreDraw() {
		if (!activity.sized) {
			activity.galleryHeight = activity.gallery.getHeight();
			activity.galleryWidth = activity.gallery.getWidth();
			if (activity.galleryHeight != 0 && activity.galleryWidth != 0) {
				activity.sized = true;
				activity.addIndicators();
				activity.setupGallery();
			}
		}
		// Returning true lets every frame draw.
		return true;
	}
	
	

}
