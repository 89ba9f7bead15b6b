/*
 * Serializable holder for six string fields keyed by gameid, each with a getter and setter and
 * each starting as an empty string, so getters return "" until a setter stores another value.
 */
package com.dorvarex.nes.emulator.entity;

import java.io.Serializable;

public class Relate implements Serializable {

    private String gameid = "";
    private String gamename = "";
    private String orgname = "";
    private String icon = "";
    private String tv_icon = "";
    /**
     * Size is kept as text exactly as set; nothing here parses or checks it as a number.
     */
    private String size = "";

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getGamename() {
        return gamename;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTv_icon() {
        return tv_icon;
    }

    public void setTv_icon(String tv_icon) {
        this.tv_icon = tv_icon;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

}
