/*
 * Pairs an Android InputDevice with a display name as a plain holder; both fields stay null until
 * set, and the getters return exactly what was stored.
 */
package com.dorvarex.nes.tvbox.startgame;

import android.view.InputDevice;

class InputDeviceInfo {
    private InputDevice device;
    private String name;

    public void setDevice(InputDevice device) {
        this.device = device;
    }

    public void setName(String name) {
        this.name = name;
    }

    public InputDevice getDevice() {
        return device;
    }

    public String getName() {
        return name;
    }
}
