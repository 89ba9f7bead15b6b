/*
 * Sets the screenshot row's image height the first time the list measures a positive height, then
 * pads the list and adds the screenshots; later pre-draws do nothing.
 */
package com.dorvarex.nes.emulator.ui.fragment;

import android.view.ViewTreeObserver;

import com.dorvarex.nes.emulator.R;

class PrintScreenPreDrawListener implements ViewTreeObserver.OnPreDrawListener{
	final PrintScreenFragment fragment;
	PrintScreenPreDrawListener(PrintScreenFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public boolean onPreDraw() {
		if(!fragment.sizeReady){
			fragment.imageHeight = fragment.imageList.getHeight();
			if(fragment.imageHeight>0){
				fragment.sizeReady=true;
				final int padding = (int) fragment.getResources().getDimension(R.dimen.dp_15);
				// Example: a 300-pixel list with 15 pixels of padding leaves imageHeight at 270.
				fragment.imageHeight = fragment.imageHeight-2*padding;
				fragment.imageList.setPadding(0, padding, 0, padding);
				fragment.addScreens();
			}
		}
		return true;
	}
	
}
