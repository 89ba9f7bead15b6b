package com.evromex.framework;

/**
 * Stand-in for the NES emulator framework's emulator core type (no core: nothing is emulated).
 */
public interface Emulator {
}
