package com.dorvarex.nes.emulator.ui.wheel.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the views a wheel shows: a header view plus getCount() items. Each item comes from
 * getView, which may get a reusable view or null.
 */
public interface WheelAdapter {
	/**
	 * Gets header view
	 */
	public View getHeaderView(View convertView, ViewGroup parent);
	
	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
	public int getCount();
	
	/**
	 * Gets a wheel item by position and convertView
	 * 
	 * @param index the item position in wheel
	 * @param cachedView the View object that can be used
	 * as view but not guaranteed. Will be null in case there
	 * is nothing to reuse. Use LayoutInflater or take new view
	 * from cachedViews
	 * @param parent the parent wheel container
	 * @return wheels view item
	 * @see android.widget.Adapter#getView(int, View, ViewGroup)
	 */
	public View getView(int index, View cachedView, ViewGroup parent);
}
