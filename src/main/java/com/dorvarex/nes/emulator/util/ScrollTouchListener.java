/*
 * Touch listener for LazyScrollView. On finger lift it schedules message 1 on the view's handler
 * after 200 ms, only when a content view and load listener are set.
 */
package com.dorvarex.nes.emulator.util;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {
	final  LazyScrollView scrollView;

	ScrollTouchListener(LazyScrollView lazyScrollView) {
		scrollView = lazyScrollView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				// 开始监听有无滚动
				if (scrollView.contentView != null&&scrollView.loadListener!=null) {
					scrollView.scrollHandler.sendMessageDelayed(
							scrollView.scrollHandler.obtainMessage(1), 200);

				}
				break;
			default:
				break;
		}
		// False leaves the touch for the ScrollView itself.
		return false;
	}
}
