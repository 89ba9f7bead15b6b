/*
 * Serializable holder of a text status, a message and a list of BattleRoom entries; the list
 * starts empty and non-null, while status and msg start as null.
 */
package com.dorvarex.nes.emulator.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RoomList implements Serializable {

    private String status;
    private List<BattleRoom> roomlist = new ArrayList<BattleRoom>();
    private String msg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<BattleRoom> getRoomlist() {
        return roomlist;
    }

    /**
     * Stores the given list itself, so later changes to it show through getRoomlist.
     */
    public void setRoomlist(List<BattleRoom> roomlist) {
        this.roomlist = roomlist;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
