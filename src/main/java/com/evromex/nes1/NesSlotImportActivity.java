/*
 * Points the inherited slot-import flow at NES: the activity to start and the single emulator from
 * NesEmulator.getInstance.
 */
package com.evromex.nes1;

import com.evromex.framework.Emulator;
import com.evromex.framework.base.EmulatorActivity;
import com.evromex.framework.ui.gamegallery.SlotImportActivity;

public class NesSlotImportActivity extends SlotImportActivity {
	@Override
	public Class<? extends EmulatorActivity> getEmulatorActivityClass() {
		return NesEmulatorActivity.class;
	}

	@Override
	public Emulator getEmulatorInstance() {
		return NesEmulator.getInstance();
	}
}
