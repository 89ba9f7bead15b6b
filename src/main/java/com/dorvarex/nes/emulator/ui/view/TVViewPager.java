package com.dorvarex.nes.emulator.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager the TV screens use (declared in their layouts).
 */
public class TVViewPager extends ViewPager {
	public TVViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
