/*
 * Holds a status and a good value as strings, read through getters only; nothing in the class sets
 * them.
 */
package com.dorvarex.nes.emulator.entity;

import java.io.Serializable;

public class Digg implements Serializable {
    private String status;
    private String good;

    public String getStatus() { return status; }
    public String getGood() { return good; }
}
