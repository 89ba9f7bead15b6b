/*
 * Serializable holder for six string fields (avatar, comment text, comment and parent ids,
 * creation time, user name), filled either field by field through setters or all at once through
 * the six-argument constructor.
 */
package com.dorvarex.nes.emulator.entity;

import java.io.Serializable;

public class Replie implements Serializable {

    private String avatar = "";
    private String comment = "";
    private String commentid = "";
    private String createtime = "";
    private String parentid = "";
    private String usename = "";

    /**
     * Leaves every field at its empty-string default, so a bean created this way and never filled
     * returns "" from each getter.
     */
    public Replie() {

    }

    /**
     * All six parameters are Strings and are stored in this exact order without checks, so swapped
     * arguments compile silently and a null argument replaces the "" default.
     */
    public Replie(String avatar, String comment, String commentid,
                  String createtime, String parentid, String usename) {

        this.avatar = avatar;
        this.comment = comment;
        this.commentid = commentid;
        this.createtime = createtime;
        this.parentid = parentid;
        this.usename = usename;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getComment() {
        return comment;
    }

    public String getCommentid() {
        return commentid;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getParentid() {
        return parentid;
    }

    public String getUsename() {
        return usename;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public void setUsename(String usename) {
        this.usename = usename;
    }

}
