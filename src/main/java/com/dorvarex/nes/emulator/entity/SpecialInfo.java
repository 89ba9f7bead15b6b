/*
 * Holds a name, a count kept as a string, and a list of Game. The count is stored apart from the
 * list and may differ from its size.
 */
package com.dorvarex.nes.emulator.entity;

import java.io.Serializable;
import java.util.List;

public class SpecialInfo implements Serializable {
    private String name;
    private String count;
    private List<Game> gamelist;

    public String getName() { return name; }
    public String getCount() { return count; }
    public List<Game> getGamelist() { return gamelist; }
}
