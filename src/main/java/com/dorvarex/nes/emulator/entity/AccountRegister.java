/*
 * Serializable record of an account's uid, ticket and username, read through getters only.
 */
package com.dorvarex.nes.emulator.entity;

import java.io.Serializable;

public class AccountRegister implements Serializable {
    private String uid;
    private String ticket;
    private String username;

    public String getUid() { return uid; }
    public String getTicket() { return ticket; }
    public String getUsername() { return username; }
}
