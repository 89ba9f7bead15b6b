/*
 * Holds a title, an icon, an action and a target as strings. Only the title has a setter, so it is
 * the only field that can be changed after the object is filled.
 */
package com.dorvarex.nes.emulator.entity;

import java.io.Serializable;

public class Generalize implements Serializable {
    private String title;
    private String icon;
    private String action;
    private String target;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getIcon() { return icon; }
    public String getAction() { return action; }
    public String getTarget() { return target; }
}
