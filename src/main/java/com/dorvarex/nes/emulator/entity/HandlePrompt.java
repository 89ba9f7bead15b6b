/*
 * Holds one tips string, read-only.
 */
package com.dorvarex.nes.emulator.entity;

import java.io.Serializable;

public class HandlePrompt implements Serializable {
    private String tips;

    public String getTips() { return tips; }
}
