/*
 * Serializable wrapper for the list of hot keywords, returned as held.
 */
package com.dorvarex.nes.emulator.entity;

import java.io.Serializable;
import java.util.List;

public class Appstore_HotKeyword implements Serializable {
    private List<HotWord> hotkeyword;

    public List<HotWord> getHotkeyword() { return hotkeyword; }
}
