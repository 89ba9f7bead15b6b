/*
 * Public status code and message with no accessors; status defaults to 0, msg to null.
 */
package com.dorvarex.nes.emulator.entity;

import java.io.Serializable;

public class ResqStateBean implements Serializable {

    public int status;
    public String msg;
}
