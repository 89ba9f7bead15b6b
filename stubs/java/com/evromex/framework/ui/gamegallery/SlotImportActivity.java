package com.evromex.framework.ui.gamegallery;

import android.app.Activity;

import com.evromex.framework.Emulator;
import com.evromex.framework.base.EmulatorActivity;

/**
 * Stand-in for the NES emulator framework's save-slot import screen (not rebuilt): the members
 * its subclass provides.
 */
public abstract class SlotImportActivity extends Activity {

	public abstract Class<? extends EmulatorActivity> getEmulatorActivityClass();

	public abstract Emulator getEmulatorInstance();
}
