/*
 * Pairs a status string with one FightGame, which is held in the field setting.
 */
package com.dorvarex.nes.emulator.entity;

import java.io.Serializable;

public class GetFightGame implements Serializable {
    private String status;
    private FightGame setting;

    public String getStatus() { return status; }
    public FightGame getSetting() { return setting; }
}
