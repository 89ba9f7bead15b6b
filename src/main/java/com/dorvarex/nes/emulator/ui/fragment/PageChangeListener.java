/*
 * Sets the fragment's page counter on each selection, so position 0 with pageCount 4 shows "1/4".
 * A page is refreshed only when the selection moves to a new index. currentIndex advances only
 * when a page object exists at that position, so an unloaded position is tried again when it is
 * next selected.
 */
package com.dorvarex.nes.emulator.ui.fragment;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final MyGameFragment fragment;

    PageChangeListener(MyGameFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		String pageNum = String.valueOf(position + 1) + "/" + fragment.pageCount;
		fragment.sizeText.setText(pageNum);
		
		if(fragment.currentIndex == position){
			return;
		}
		if(fragment.pages.size() > position && fragment.pages.get(position) != null){
			fragment.pages.get(position).refresh();
			fragment.currentIndex = position;
		}
	}
}
