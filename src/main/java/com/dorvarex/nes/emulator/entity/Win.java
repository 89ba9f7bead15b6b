/*
 * Holds two address and value pairs labelled p1 and p2 plus a spare string, all stored as text and
 * starting empty; no parsing or range checking happens here, so any numeric reading of an address
 * or value belongs to the caller.
 */
package com.dorvarex.nes.emulator.entity;

import java.io.Serializable;

public class Win implements Serializable {

    private String p1_addr = "";
    private String p1_val = "";
    private String p2_addr = "";
    private String p2_val = "";
    private String spare = "";

    public String getSpare() {
        return spare;
    }

    public void setSpare(String spare) {
        this.spare = spare;
    }

    public String getP1_addr() {
        return p1_addr;
    }

    public void setP1_addr(String p1_addr) {
        this.p1_addr = p1_addr;
    }

    public String getP1_val() {
        return p1_val;
    }

    public void setP1_val(String p1_val) {
        this.p1_val = p1_val;
    }

    public String getP2_addr() {
        return p2_addr;
    }

    public void setP2_addr(String p2_addr) {
        this.p2_addr = p2_addr;
    }

    public String getP2_val() {
        return p2_val;
    }

    public void setP2_val(String p2_val) {
        this.p2_val = p2_val;
    }

}
