/*
 * Holds one word string, read-only through getWord.
 */
package com.dorvarex.nes.emulator.entity;

import java.io.Serializable;

public class HotWord implements Serializable {
    private String word;

    public String getWord() { return word; }
}
