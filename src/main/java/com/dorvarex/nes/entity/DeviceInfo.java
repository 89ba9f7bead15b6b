package com.dorvarex.nes.entity;

/**
 * An input device as the kernel lists it (see InputInfoUtils).
 */
public class DeviceInfo {
    String name;
    int product;
    int vendor;
    int deviceId;
    int eventId = -1;
    String deviceType;
    String uniq = "";
    String descriptor = "";

    public String getName() {
        return name;
    }

    public int getProduct() {
        return product;
    }

    public int getVendor() {
        return vendor;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public int getEventId() {
        return eventId;
    }

    /** "BlueTooth" for a Bluetooth device, "USB" otherwise. */
    public String getDeviceType() {
        return deviceType;
    }

    public String getUniq() {
        return uniq;
    }

    public String getDescriptor() {
        return descriptor;
    }
}
