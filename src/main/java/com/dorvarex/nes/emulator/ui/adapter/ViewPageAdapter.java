/*
 * Pages a list of data sets through a ViewPager, reusing a pool of GamePageView objects. Page n is
 * shown by view n modulo the pool size, which gets that page's data before its view is added to
 * the container.
 */
package com.dorvarex.nes.emulator.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dorvarex.nes.emulator.ui.view.GamePageView;

import java.util.ArrayList;
import java.util.List;

public class ViewPageAdapter extends PagerAdapter {

	private List<List<Object>> pageData = new ArrayList<List<Object>>();
	private List<GamePageView> pageViews = new ArrayList<GamePageView>();

	public ViewPageAdapter(List<GamePageView> pageViews,
			List<List<Object>> gridData) {
		this.pageData = gridData;
		this.pageViews = pageViews;
	}

	public void setPageData(List<List<Object>> pageData) {
		this.pageData = pageData;
	}

	@Override
	public int getCount() {
		return this.pageData.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager recreate every page on notifyDataSetChanged, so data from
		// setPageData is bound again.
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(this.pageViews.get(position
				% this.pageViews.size()).getView());
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With three page views and five data lists, page 4 uses view 1. An empty pageViews makes
		// the modulo throw ArithmeticException.
		GamePageView v = pageViews.get(position % pageViews.size());
		v.setData(this.pageData.get(position));
		container.addView(v.getView());
		return v.getView();
	}

}
