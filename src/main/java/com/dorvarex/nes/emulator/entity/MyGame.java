/*
 * Records one game the app keeps on the device: its identity and display fields, an emulatorType,
 * the local fileName and filePath, a downloadId, a playtime and two int flags. Unlike the
 * read-only entities, every field here has both a getter and a setter, so an instance can be built
 * and updated in place. The long and int fields start at 0 and the strings start as null until
 * they are set.
 */
package com.dorvarex.nes.emulator.entity;

import java.io.Serializable;

public class MyGame implements Serializable {
    private String gameid;
    private String gamename;
    private String icon;
    private String size;
    private String package_name;
    private String emulatorType;
    private String description;
    private String fileName;
    private String filePath;
    private long downloadId;
    private long playtime;
    private int isplay;
    /**
     * An int here but a string in Game, so copying is_pk from a Game needs a parse.
     */
    private int is_pk;

    public String getGameid() { return gameid; }
    public void setGameid(String gameid) { this.gameid = gameid; }
    public String getGamename() { return gamename; }
    public void setGamename(String gamename) { this.gamename = gamename; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getSize() { return size; }
    public void setSize(String size) { this.size = size; }
    public String getPackage_name() { return package_name; }
    public void setPackage_name(String package_name) { this.package_name = package_name; }
    public String getEmulatorType() { return emulatorType; }
    public void setEmulatorType(String emulatorType) { this.emulatorType = emulatorType; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public long getDownloadId() { return downloadId; }
    public void setDownloadId(long downloadId) { this.downloadId = downloadId; }
    public long getPlaytime() { return playtime; }
    public void setPlaytime(long playtime) { this.playtime = playtime; }
    public int getIsplay() { return isplay; }
    public void setIsplay(int isplay) { this.isplay = isplay; }
    public int getIs_pk() { return is_pk; }
    public void setIs_pk(int is_pk) { this.is_pk = is_pk; }
}
