/*
 * A Classify under another name; the constructor passes all six values straight through.
 */
package com.dorvarex.nes.emulator.entity;

public class Category extends Classify {
    public Category(String id, String name, String icon, String banner, String count, String description) {
        super(id, name, icon, banner, count, description);
    }
}
