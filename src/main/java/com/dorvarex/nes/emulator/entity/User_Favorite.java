/*
 * Holds one status string, read-only.
 */
package com.dorvarex.nes.emulator.entity;

import java.io.Serializable;

public class User_Favorite implements Serializable {
    private String status;

    public String getStatus() { return status; }
}
