/*
 * Holds a count string and a list of Game entries; the count is stored apart from the list's size.
 */
package com.dorvarex.nes.emulator.entity;

import java.io.Serializable;
import java.util.List;

public class User_FavoriteList implements Serializable {
    private String count;
    private List<Game> gamelist;

    public String getCount() { return count; }
    public List<Game> getGamelist() { return gamelist; }
}
