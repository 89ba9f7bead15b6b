/*
 * Holds one reply about a file to fetch. Its status, msg, fileurl, filename, filesize, filemd5 and
 * filelist are all kept as strings, and it adds a list of Verify entries, each a path with a long
 * size. The class has only getters, so its values come from outside it, and filesize must be
 * parsed before it is used as a number.
 */
package com.dorvarex.nes.emulator.entity;

import java.io.Serializable;
import java.util.List;

public class DownFilePath implements Serializable {
    private String status;
    private String msg;
    private String fileurl;
    private String filename;
    private String filesize;
    private String filemd5;
    private String filelist;
    private List<Verify> verify;

    public String getStatus() { return status; }
    public String getMsg() { return msg; }
    public String getFileurl() { return fileurl; }
    public String getFilename() { return filename; }
    public String getFilesize() { return filesize; }
    public String getFilemd5() { return filemd5; }
    public String getFilelist() { return filelist; }
    public List<Verify> getVerify() { return verify; }
}
