/*
 * Holds an id, a name and a banner, all strings and read-only through getters.
 */
package com.dorvarex.nes.emulator.entity;

import java.io.Serializable;

public class Special implements Serializable {
    private String id;
    private String name;
    private String banner;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getBanner() { return banner; }
}
