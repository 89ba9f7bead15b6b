package com.dorvarex.nes.emulator.entity;

/**
 * One comment of a listcomment reply; it has the fields of Replie (avatar, comment, commentid,
 * createtime, parentid, usename).
 */
public class Comment extends Replie {
}
