/*
 * Describes a room reply: status, roomid and roomnumber as strings, plus a list of Username_Lag
 * entries, each pairing a username with a lag string.
 */
package com.dorvarex.nes.emulator.entity;

import java.io.Serializable;
import java.util.List;

public class RoomInfo implements Serializable {
    private String status;
    private String roomid;
    private String roomnumber;
    private List<Username_Lag> userlist;

    public String getStatus() { return status; }
    public String getRoomid() { return roomid; }
    public String getRoomnumber() { return roomnumber; }
    public List<Username_Lag> getUserlist() { return userlist; }
}
