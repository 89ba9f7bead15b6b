package com.dorvarex.nes.entity;

/**
 * A key layout: the pad's key codes as "k1,k2,..." in the key-map order, and the decimal key
 * codes of its confirm and return buttons.
 */
public class Pair {
    private String pairName;
    private String keys;
    private String keyConfirm;
    private String keyReturn;

    public String getPairName() {
        return pairName;
    }

    public String getKeys() {
        return keys;
    }

    public String getKeyConfirm() {
        return keyConfirm;
    }

    public String getKeyReturn() {
        return keyReturn;
    }
}
