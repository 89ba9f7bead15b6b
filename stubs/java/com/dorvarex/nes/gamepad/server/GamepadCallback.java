package com.dorvarex.nes.gamepad.server;

import android.content.Context;

/**
 * Stand-in for the phone-as-gamepad server's event sink (see GamepadServer): no phone joins, so
 * nothing arrives.
 */
public class GamepadCallback {
	public GamepadCallback(Context context) {
	}
}
