/*
 * Reacts to network changes on the home screen. It swaps the wifi icon and stops or starts the
 * virtual gamepad service, except on models whose name contains the checked marker. On reconnect
 * it also requests base info again.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.content.Intent;
import android.os.Build;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.gamepad.server.VirtualHandService;
import com.dorvarex.nes.sdk.config.NetworkMonitor;

class HomeNetworkListener implements NetworkMonitor.NetworkListener {
    
    final HomeActivity activity;
    
    HomeNetworkListener(HomeActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public void onDisconnected() {
		activity.wifiIcon.setImageResource(R.drawable.home_title_wifi_off);
        if(!Build.MODEL.toLowerCase().contains("magicbox")){
        	activity.stopService(new Intent(activity, VirtualHandService.class));
        }
	}

	@Override
	public void onConnected() {
		activity.wifiIcon.setImageResource(R.drawable.home_title_wifi_on);
        if(!Build.MODEL.toLowerCase().contains("magicbox")){
        	activity.startService(new Intent(activity, VirtualHandService.class));
        }
        // Base info is requested again every time the network comes back, so the home data reloads
        // after an outage.
        activity.requestBaseInfo();
	}
}
