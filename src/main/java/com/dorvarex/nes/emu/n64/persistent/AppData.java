package com.dorvarex.nes.emu.n64.persistent;

/**
 * The N64 front end's application data; the game screen only declares a field of this type.
 */
public class AppData {
}
