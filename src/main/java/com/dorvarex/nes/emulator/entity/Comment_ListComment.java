/*
 * Serializable listcomment reply: a count held as a string, plus the list of Comment entries.
 */
package com.dorvarex.nes.emulator.entity;

import java.io.Serializable;
import java.util.List;

public class Comment_ListComment implements Serializable {
    private String count;
    private List<Comment> comments;

    public String getCount() { return count; }
    public List<Comment> getComments() { return comments; }
}
