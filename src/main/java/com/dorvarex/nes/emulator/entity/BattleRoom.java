/*
 * Serializable battle room: id, name, number, online value, description and game name. All six are
 * kept as strings, so a caller that needs a number must parse it.
 */
package com.dorvarex.nes.emulator.entity;

import java.io.Serializable;

public class BattleRoom implements Serializable {
    private String roomid;
    private String roomname;
    private String roomnumber;
    private String online;
    private String description;
    private String gamename;

    public String getRoomid() { return roomid; }
    public String getRoomname() { return roomname; }
    public String getRoomnumber() { return roomnumber; }
    public String getOnline() { return online; }
    public String getDescription() { return description; }
    public String getGamename() { return gamename; }
}
