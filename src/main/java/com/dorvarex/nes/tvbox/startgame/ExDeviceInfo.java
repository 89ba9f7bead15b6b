/*
 * Holds one EXDevice together with a display name; both fields stay null until their setters run,
 * and the getters return exactly what was stored.
 */
package com.dorvarex.nes.tvbox.startgame;

import com.yunos.tv.exdeviceservice.client.EXDevice;

class ExDeviceInfo {
    private EXDevice device;
    private String name;

    public void setDevice(EXDevice exDevice) {
        this.device = exDevice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public EXDevice getDevice() {
        return device;
    }

    public String getName() {
        return name;
    }
}
