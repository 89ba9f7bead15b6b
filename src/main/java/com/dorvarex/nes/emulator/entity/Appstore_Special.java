/*
 * Serializable wrapper for a list of Special entries, read through one getter.
 */
package com.dorvarex.nes.emulator.entity;

import java.io.Serializable;
import java.util.List;

public class Appstore_Special implements Serializable {
    private List<Special> specials;

    public List<Special> getSpecials() { return specials; }
}
