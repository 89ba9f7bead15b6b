/*
 * Describes one game: its gameid, names, icons, size and needsize, emulator short name, package
 * name and an extdata string. It also holds a list of OP entries and one Win object. Every field
 * is read-only through getters. The sizes are strings, so callers must parse them before comparing
 * or adding.
 */
package com.dorvarex.nes.emulator.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class FightGame implements Serializable {
    private String gameid;
    private String gamename;
    private String icon;
    private String tv_icon;
    private String size;
    private String needsize;
    private String emulatorshortname;
    private String package_name;
    private String extdata;
    /**
     * Declared as ArrayList rather than List, so whatever fills this field must supply an
     * ArrayList.
     */
    private ArrayList<OP> op;
    private Win win;

    public String getGameid() { return gameid; }
    public String getGamename() { return gamename; }
    public String getIcon() { return icon; }
    public String getTv_icon() { return tv_icon; }
    public String getSize() { return size; }
    public String getNeedsize() { return needsize; }
    public String getEmulatorshortname() { return emulatorshortname; }
    public String getPackage_name() { return package_name; }
    public String getExtdata() { return extdata; }
    public ArrayList<OP> getOp() { return op; }
    public Win getWin() { return win; }
}
