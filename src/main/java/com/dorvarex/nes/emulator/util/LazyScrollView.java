/*
 * ScrollView whose package-level fields (a load listener, a content view and a message handler)
 * are read by ScrollTouchListener. The two scroll-metric overrides only return the superclass
 * values.
 */
package com.dorvarex.nes.emulator.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class LazyScrollView extends ScrollView {
	LoadListener loadListener;

	@Override
	public int computeVerticalScrollRange() {
		return super.computeVerticalScrollRange();
	}

	/**
	 * Holds this view, so its ACTION_UP check reads these fields at touch time.
	 */
	android.view.View.OnTouchListener touchListener = new ScrollTouchListener(
			this);
	android.os.Handler scrollHandler;
	/**
	 * 滚动View的内容view
	 */
	View contentView;

	public LazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public LazyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}



	/**
	 * 加载listen
	 * 
	 */
	public interface LoadListener {
	}

	@Override
	public int computeVerticalScrollOffset() {
		return super.computeVerticalScrollOffset();
	}
}
