/*
 * Holds a gamepad's description, icon, price and dimensionalcode as read-only strings; price is
 * text, not a number.
 */
package com.dorvarex.nes.emulator.entity;

import java.io.Serializable;

public class GamePadInfo implements Serializable {
    private String description;
    private String icon;
    private String price;
    private String dimensionalcode;

    public String getDescription() { return description; }
    public String getIcon() { return icon; }
    public String getPrice() { return price; }
    public String getDimensionalcode() { return dimensionalcode; }
}
