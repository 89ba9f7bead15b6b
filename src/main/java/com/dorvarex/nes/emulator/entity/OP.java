/*
 * Holds three strings, fc, p1 and p2, read-only through getters; FightGame keeps a list of these.
 */
package com.dorvarex.nes.emulator.entity;

import java.io.Serializable;

public class OP implements Serializable {
    private String fc;
    private String p1;
    private String p2;

    public String getFc() { return fc; }
    public String getP1() { return p1; }
    public String getP2() { return p2; }
}
