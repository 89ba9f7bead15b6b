/*
 * Holds a count as a string, an ArrayList of Game, and an emulatorgroup typed only as Object.
 */
package com.dorvarex.nes.emulator.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class GameResultData implements Serializable {
    private String count;
    private ArrayList<Game> gamelist;
    /**
     * Typed as Object, so a reader must check and cast its runtime type before using it.
     */
    private Object emulatorgroup;

    public String getCount() { return count; }
    public ArrayList<Game> getGamelist() { return gamelist; }
    public Object getEmulatorgroup() { return emulatorgroup; }
}
