package com.dorvarex.nes.emulator.entity;

import java.io.Serializable;

/**
 * An entry of the home classify list: an emulator or a category filter, whose id may join
 * several codes with commas ("121,125").
 */
public class Classify implements Serializable {
    private String id;
    private String name;
    private String icon;
    private String banner;
    private String count;
    private String description;

    public Classify(String id, String name, String icon, String banner, String count, String description) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.banner = banner;
        this.count = count;
        this.description = description;
    }

    public String getId() { return id; }
    public String getName() { return name; }
}
