package com.dorvarex.nes.entity;

/**
 * A gamepad known to the server, matched by driver name or by hex product and vendor ids, and
 * the name of the key layout (Pair) it uses.
 */
public class Equip {
    private String driveName;
    private String keyName;
    private String pid;
    private String vid;
    private String pair;

    public String getDriveName() {
        return driveName;
    }

    public String getKeyName() {
        return keyName;
    }

    public String getPid() {
        return pid;
    }

    public String getVid() {
        return vid;
    }

    public String getPair() {
        return pair;
    }
}
