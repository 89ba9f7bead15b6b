package com.dorvarex.nes.gamepad.server;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for the phone-as-gamepad server (phones on the Wi-Fi join it and drive the players):
 * a server other machines talk to, not rebuilt here. No phone ever joins, so its list is empty,
 * and binding players to phones only keeps the binding.
 */
public class GamepadServer {
	private static GamepadServer instance;
	private final HashMap<String, Integer> players = new HashMap<String, Integer>();

	public static synchronized GamepadServer getInstance(GamepadCallback callback, Context context) {
		if (instance == null) {
			instance = new GamepadServer();
		}
		return instance;
	}

	/** The phones joined, label to name: none. */
	public HashMap<String, String> getWifiHands() {
		return new HashMap<String, String>();
	}

	/** Binds phone labels to player codes (101..104). */
	public void start(HashMap<String, Integer> playerCodes) {
		players.clear();
		players.putAll(playerCodes);
	}
}
