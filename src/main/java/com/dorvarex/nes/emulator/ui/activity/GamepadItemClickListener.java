/*
 * Opens the code screen for the tapped gamepad entry, passing its Dimensionalcode string, or shows
 * the buy_info_empty toast when that string is empty.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.sdk.config.Logger;
import com.dorvarex.nes.sdk.config.ToastUtil;

class GamepadItemClickListener implements AdapterView.OnItemClickListener {
    
    final GamepadListActivity activity;
    
    GamepadItemClickListener(GamepadListActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Logger.debug("xt debug", "onItemClick pos = " + position);
		// The list position indexes baseInfo's gamepad list directly, so the adapter must show
		// those entries in the same order.
		if (activity.baseInfo.getGamePadInfo().get(position).getDimensionalcode()
				.isEmpty()) {
			ToastUtil.show(activity, R.string.buy_info_empty);
		} else {
			Intent intent = new Intent(activity, DimensionalcodeActivity.class);
			intent.putExtra("Dimensionalcode", activity.baseInfo.getGamePadInfo().get(position)
					.getDimensionalcode());
			activity.startActivity(intent);
		}
	}
}
