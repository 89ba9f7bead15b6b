package com.evromex.nes1;

import com.evromex.framework.base.EmulatorActivity;

/**
 * Stand-in for the NES game screen (engine): EmulatorActivity shows the ROM and the setting it
 * was given, and returns.
 */
public class NesEmulatorActivity extends EmulatorActivity {
}
