package com.dorvarex.nes.entity;

/**
 * A gamepad's confirm and return key codes, by driver name.
 */
public class HandKey {
    private String driveName;
    private int keyconfirm;
    private int keyreturn;

    public String getDriveName() {
        return driveName;
    }

    public int getKeyconfirm() {
        return keyconfirm;
    }

    public int getKeyreturn() {
        return keyreturn;
    }
}
