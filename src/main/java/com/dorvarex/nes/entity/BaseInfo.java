package com.dorvarex.nes.entity;

/**
 * The part of the store's base-info reply (kept as JSON in prefs "SharedPreferences", key
 * "baseinfo") that the emulator side reads: the server's key assignments for known gamepads.
 */
public class BaseInfo {
    private Keyassign keyassign;

    public Keyassign getKeyassign() {
        return keyassign;
    }
}
