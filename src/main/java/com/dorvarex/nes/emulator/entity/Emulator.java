/*
 * An Emulator is a Classify built from the same six strings, and it adds no fields or behavior.
 */
package com.dorvarex.nes.emulator.entity;

public class Emulator extends Classify {
    public Emulator(String id, String name, String icon, String banner, String count, String description) {
        super(id, name, icon, banner, count, description);
    }
}
