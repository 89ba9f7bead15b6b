package com.zenvidex.mame4all.prefs;

import com.dorvarex.nes.emu.utils.EmuKeyUtils;

/** The inputs a player's keys are set for, in the shared key store's order. */
public class ListKeys {
    public static String[] emulatorInputLabels = EmuKeyUtils.emulatorInputLabels;
}
