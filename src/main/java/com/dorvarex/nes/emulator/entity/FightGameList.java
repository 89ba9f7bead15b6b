/*
 * Wraps a list of FightGame entries in the field gamelist, which is read-only.
 */
package com.dorvarex.nes.emulator.entity;

import java.io.Serializable;
import java.util.List;

public class FightGameList implements Serializable {
    private List<FightGame> gamelist;

    public List<FightGame> getGamelist() { return gamelist; }
}
