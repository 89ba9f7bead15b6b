/*
 * One path with a size as a long; DownFilePath holds a list of these.
 */
package com.dorvarex.nes.emulator.entity;

import java.io.Serializable;

public class Verify implements Serializable {
    private String path;
    private long size;

    public String getPath() { return path; }
    public long getSize() { return size; }
}
