package com.zenvidex.mame4all.input;

import com.dorvarex.nes.emu.utils.EmuKeyUtils;
import com.zenvidex.mame4all.Emulator;
import com.zenvidex.mame4all.MAME4all;
import com.zenvidex.mame4all.prefs.ListKeys;

/**
 * The MAME screen's keys: keyMapping holds each player's key code for every input of
 * ListKeys.emulatorInputLabels (player * labels + input), as the shared key store keeps them.
 */
public class InputHandler {
    public static int[] keyMapping = new int[EmuKeyUtils.MAX_PLAYER * ListKeys.emulatorInputLabels.length];
    private final ControlCustomizer controlCustomizer;

    public InputHandler(MAME4all mm) {
        keyMapping = EmuKeyUtils.loadKeys(mm);
        controlCustomizer = new ControlCustomizer(mm);
    }

    public ControlCustomizer getControlCustomizer() {
        return controlCustomizer;
    }

    /** Hands a mapped key to its player's input on the core; false for a key no input has. */
    public boolean onKey(int keyCode, boolean down) {
        int labels = ListKeys.emulatorInputLabels.length;
        for (int i = 0; i < keyMapping.length; i++) {
            if (keyMapping[i] == keyCode) {
                Emulator.setPadData(i / labels, i % labels, down);
                return true;
            }
        }
        return false;
    }
}
