package com.dorvarex.nes.entity;

import java.util.ArrayList;

/**
 * Server key assignments: each known gamepad (equip) names a key layout (pair).
 */
public class Keyassign {
    private ArrayList<Equip> equip;
    private ArrayList<Pair> pair;

    public ArrayList<Equip> getEquip() {
        return equip;
    }

    public ArrayList<Pair> getPair() {
        return pair;
    }
}
