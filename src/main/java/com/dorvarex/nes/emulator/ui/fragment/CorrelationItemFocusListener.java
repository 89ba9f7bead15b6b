/*
 * Mirrors each related-game tile's focus into its selected state, so selected-state styling
 * follows directional focus.
 */
package com.dorvarex.nes.emulator.ui.fragment;

import android.view.View;

class CorrelationItemFocusListener implements View.OnFocusChangeListener{
	final GameCorrelationFragment fragment;
	CorrelationItemFocusListener(GameCorrelationFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		v.setSelected(hasFocus);
	}
}
