/*
 * Holds three strings, status, playno and playticket, each starting empty and set independently;
 * status is text here, so callers compare it as a string rather than a number.
 */
package com.dorvarex.nes.emulator.entity;

import java.io.Serializable;

public class SerialNumber implements Serializable {


    private String status = "";
    private String playno = "";
    private String playticket = "";


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPlayno() {
        return playno;
    }

    public void setPlayno(String playno) {
        this.playno = playno;
    }

    public String getPlayticket() {
        return playticket;
    }

    public void setPlayticket(String playticket) {
        this.playticket = playticket;
    }


}
