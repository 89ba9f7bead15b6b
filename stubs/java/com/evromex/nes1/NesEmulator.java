package com.evromex.nes1;

import com.evromex.framework.Emulator;

/**
 * Stand-in for the NES emulator core (not rebuilt: nothing is emulated).
 */
public class NesEmulator implements Emulator {
	private static final NesEmulator instance = new NesEmulator();

	public static NesEmulator getInstance() {
		return instance;
	}
}
