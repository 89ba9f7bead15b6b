/*
 * Serializable reply pairing one game's info with its related entries; an unset field reads as
 * null.
 */
package com.dorvarex.nes.emulator.entity;

import java.io.Serializable;
import java.util.List;

public class Appstore_GameInfo implements Serializable {
    private Game gameinfo;
    private List<Relate> relates;

    public Game getGameinfo() { return gameinfo; }
    public List<Relate> getRelates() { return relates; }
}
