/*
 * Serializable start-up data: four Generalize lists (guide, index ads, specials, game detail), the
 * pad names, the pad info and a key assignment. The getters return the held fields directly, so
 * changing a returned list changes this object.
 */
package com.dorvarex.nes.emulator.entity;

import com.dorvarex.nes.entity.Keyassign;

import java.io.Serializable;
import java.util.List;

public class BaseInfo implements Serializable {
    private List<Generalize> guide;
    private List<Generalize> indexads;
    private List<Generalize> specials;
    private List<Generalize> gamedetail;
    private List<String> keypads;
    private List<GamePadInfo> gamePadInfo;
    private Keyassign keyassign;

    public List<Generalize> getGuide() { return guide; }
    public List<Generalize> getIndexads() { return indexads; }
    public List<Generalize> getSpecials() { return specials; }
    public List<Generalize> getGamedetail() { return gamedetail; }
    public List<String> getKeypads() { return keypads; }
    public List<GamePadInfo> getGamePadInfo() { return gamePadInfo; }
    public Keyassign getKeyassign() { return keyassign; }
}
