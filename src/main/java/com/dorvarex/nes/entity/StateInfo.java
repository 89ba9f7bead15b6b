package com.dorvarex.nes.entity;

/**
 * One save-state slot of a game: the ROM, the state file, its thumbnail, its date and its slot.
 */
public class StateInfo {
    public String gamePath;
    public String statePath;
    public String pngPath;
    public String date;
    public int slot;

    public String getStatePath() {
        return statePath;
    }

    public String getPngPath() {
        return pngPath;
    }
}
