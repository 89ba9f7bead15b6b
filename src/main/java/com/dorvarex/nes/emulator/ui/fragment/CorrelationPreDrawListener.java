/*
 * Waits for a pre-draw in which the parent view has a positive width and height, copies both to
 * the fragment and builds its tile row once; returning true lets every draw continue.
 */
package com.dorvarex.nes.emulator.ui.fragment;

import android.view.ViewTreeObserver;

class CorrelationPreDrawListener implements ViewTreeObserver.OnPreDrawListener{

	final GameCorrelationFragment fragment;
	CorrelationPreDrawListener(GameCorrelationFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public boolean onPreDraw() {
		if(!fragment.sizeReady){
			fragment.width = fragment.parentView.getWidth();
			fragment.height = fragment.parentView.getHeight();
			if(fragment.width>0&&fragment.height>0){
				fragment.sizeReady=true;
				fragment.buildList();
			}
		}
		return true;
	}
	
}
