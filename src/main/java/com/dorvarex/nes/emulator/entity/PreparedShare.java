/*
 * Wraps one integer status: isSuccess is true only for 1, isRepeat only for -2, and the default 0
 * makes both false.
 */
package com.dorvarex.nes.emulator.entity;

import java.io.Serializable;

public class PreparedShare implements Serializable {
    private int status;


    public boolean isSuccess() {
        return status == 1;
    }

    public boolean isRepeat() {
        return status == -2;
    }


    public void setStatus(int status) {
        this.status = status;
    }

}
