/*
 * Swaps the wifi icon on the game info screen between its on and off images whenever the network
 * monitor reports a connection change.
 */
package com.dorvarex.nes.emulator.ui.activity;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.sdk.config.NetworkMonitor;

class GameInfoNetworkListener implements NetworkMonitor.NetworkListener {
    
    final GameInfoActivity activity;
    
    GameInfoNetworkListener(GameInfoActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public void onDisconnected() {
		activity.wifiImage.setImageResource(R.drawable.home_title_wifi_off);
	}

	@Override
	public void onConnected() {
		activity.wifiImage.setImageResource(R.drawable.home_title_wifi_on);
	}
}
