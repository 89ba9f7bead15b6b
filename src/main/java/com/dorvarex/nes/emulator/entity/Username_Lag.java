/*
 * Pairs a username with a lag, both strings. Unlike most entities here, both fields have setters,
 * so instances can be built and edited in code.
 */
package com.dorvarex.nes.emulator.entity;

import java.io.Serializable;

public class Username_Lag implements Serializable {
    private String username;
    private String lag;

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getLag() { return lag; }
    public void setLag(String lag) { this.lag = lag; }
}
