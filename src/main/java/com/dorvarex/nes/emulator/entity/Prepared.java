/*
 * Holds one setting string, read-only.
 */
package com.dorvarex.nes.emulator.entity;

import java.io.Serializable;

public class Prepared implements Serializable {
    private String setting;

    public String getSetting() { return setting; }
}
