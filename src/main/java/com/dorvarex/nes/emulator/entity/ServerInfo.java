/*
 * Holds a server reply: a status, an ip and port, and a second pair, pingip and pingport, all as
 * strings, so the ports must be parsed before they are used as numbers.
 */
package com.dorvarex.nes.emulator.entity;

import java.io.Serializable;

public class ServerInfo implements Serializable {
    private String status;
    private String ip;
    private String port;
    private String pingip;
    private String pingport;

    public String getStatus() { return status; }
    public String getIp() { return ip; }
    public String getPort() { return port; }
    public String getPingip() { return pingip; }
    public String getPingport() { return pingport; }
}
