package com.zenvidex.mame4all.input;

import android.content.Context;

import com.dorvarex.nes.emu.utils.EmuKeyUtils;
import com.zenvidex.mame4all.prefs.ListKeys;

/** Defining the controls: while enabled, the key map changes; at the end it is kept or dropped. */
public class ControlCustomizer {
    private static boolean enabled;
    private final Context context;

    public ControlCustomizer(Context context) {
        this.context = context;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    /** Keeps the key map: it is written to the shared key store. */
    public void saveDefinedControlLayout() {
        EmuKeyUtils.saveKeys(context, InputHandler.keyMapping, ListKeys.emulatorInputLabels.length);
    }

    /** Drops the changes: the key map is read back from the store. */
    public void discardDefinedControlLayout() {
        InputHandler.keyMapping = EmuKeyUtils.loadKeys(context);
    }
}
