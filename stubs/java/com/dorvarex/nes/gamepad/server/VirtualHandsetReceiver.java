package com.dorvarex.nes.gamepad.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvarex.nes.emulator.ui.activity.HomeActivity;

/**
 * Part of the phone-as-gamepad stand-in: hears the service's "phone pad connected" broadcast
 * (extra "connected") and lights the home screen's phone icon. The stand-in service sends none.
 */
public class VirtualHandsetReceiver extends BroadcastReceiver {
	private final HomeActivity activity;

	public VirtualHandsetReceiver(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.updatePhoneIcon(intent.getBooleanExtra("connected", false));
	}
}
