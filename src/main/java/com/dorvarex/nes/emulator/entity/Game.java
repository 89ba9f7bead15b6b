/*
 * Describes one game: its ids, names, icons, sizes, emulator and category short names, language,
 * description, fee, good, rating, package name, username, is_pk and a list of screen strings.
 * Numeric-looking values such as size, rating and needsize are kept as strings, so callers must
 * parse them. Only gameid and size have setters; every other field is read-only once the object is
 * filled.
 */
package com.dorvarex.nes.emulator.entity;

import java.io.Serializable;
import java.util.List;

public class Game implements Serializable {
    private String gameid;
    private String gamename;
    private String icon;
    private String tv_icon;
    private String size;
    private String emulatorshortname;
    private String categoryshortname;
    private String language;
    private String description;
    private String fee;
    private String good;
    private String rating;
    private String needsize;
    private String package_name;
    private String username;
    /**
     * A string here, while MyGame keeps is_pk as an int, so moving the value between them needs a
     * parse.
     */
    private String is_pk;
    private List<String> screens;

    public String getGameid() { return gameid; }
    public void setGameid(String gameid) { this.gameid = gameid; }
    public String getGamename() { return gamename; }
    public String getIcon() { return icon; }
    public String getTv_icon() { return tv_icon; }
    public String getSize() { return size; }
    public void setSize(String size) { this.size = size; }
    public String getEmulatorshortname() { return emulatorshortname; }
    public String getCategoryshortname() { return categoryshortname; }
    public String getLanguage() { return language; }
    public String getDescription() { return description; }
    public String getFee() { return fee; }
    public String getGood() { return good; }
    public String getRating() { return rating; }
    public String getNeedsize() { return needsize; }
    public String getPackage_name() { return package_name; }
    public String getUsername() { return username; }
    public String getIs_pk() { return is_pk; }
    public List<String> getScreens() { return screens; }
}
