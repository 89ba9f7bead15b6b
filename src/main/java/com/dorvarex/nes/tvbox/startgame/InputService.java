package com.dorvarex.nes.tvbox.startgame;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service InputDeviceReceiver can be made for (its Service constructor); it binds nothing.
 */
public class InputService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
