/*
 * Subclasses MainActivity without adding behavior; onCreate only forwards to the superclass.
 */
package com.dorvarex.nes.emu.dc;

import android.os.Bundle;

import com.veltavo.emulator.MainActivity;

public class Main extends MainActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
