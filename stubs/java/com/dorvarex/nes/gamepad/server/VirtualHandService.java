package com.dorvarex.nes.gamepad.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the phone-as-gamepad service, which runs the phone-pad server (GamepadServer) while
 * the home screen is up: no phone ever joins, so it never sends the "phone pad connected"
 * broadcast (com.dorvarex.nes.virtual.handset) that VirtualHandsetReceiver hears.
 */
public class VirtualHandService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		GamepadServer.getInstance(new GamepadCallback(this), this);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
