/*
 * The constructor parses the device file once into a list of DeviceInfo, and the two getters only
 * read that list. Each line starting with "I:" opens a new device, and the N:, S:, U: and H: lines
 * after it fill that device until the next "I:" line. Lines before the first "I:" are ignored
 * because info is still null.
 */
package com.dorvarex.nes.entity;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads the input devices from /proc/bus/input/devices (needed below API 19, where InputDevice
 * has no product and vendor ids). Device ids are the devices' positions in that list; a machine
 * whose file can't be read has no devices.
 */
public class InputInfoUtils {
    private final ArrayList<DeviceInfo> devices = new ArrayList<DeviceInfo>();

    public InputInfoUtils() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/bus/input/devices"));
            DeviceInfo info = null;
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith("I:")) {
                    info = new DeviceInfo();
                    // Each id is the list size just before the add, so ids run 0, 1, 2 in file
                    // order and the nth device has id n.
                    info.deviceId = devices.size();
                    // Bus 0005 is the Linux code for Bluetooth; any other bus value gives "USB".
                    info.deviceType = "0005".equals(value(line, "Bus=")) ? "BlueTooth" : "USB";
                    // The ids are hex in the file, so "Vendor=045e" parses to 1118.
                    info.vendor = Integer.parseInt(value(line, "Vendor="), 16);
                    info.product = Integer.parseInt(value(line, "Product="), 16);
                    devices.add(info);
                } else if (info != null && line.startsWith("N: Name=")) {
                    // Drops the 8-character prefix and every double quote, so the line N:
                    // Name="Pad X" gives Pad X.
                    info.name = line.substring(8).replace("\"", "");
                } else if (info != null && line.startsWith("S: Sysfs=")) {
                    // Keeps everything after the 9-character prefix "S: Sysfs=" as the descriptor.
                    info.descriptor = line.substring(9);
                } else if (info != null && line.startsWith("U: Uniq=")) {
                    // A device with no U: line keeps uniq as "", and an empty Uniq= line also
                    // gives "".
                    info.uniq = line.substring(8);
                } else if (info != null && line.startsWith("H: Handlers=")) {
                    // Handlers are separated by spaces, for example "kbd event3". Each handler
                    // that starts with "event" sets eventId, so when there are several the last
                    // one wins, and when there are none eventId stays -1.
                    for (String handler : line.substring(12).split(" ")) {
                        if (handler.startsWith("event")) {
                            // For "event3", substring(5) gives "3", so eventId becomes 3.
                            info.eventId = Integer.parseInt(handler.substring(5));
                        }
                    }
                }
            }
            reader.close();
        } catch (IOException e) {
            // If the file can't be opened, the list stays empty. If a read fails partway, it keeps
            // the devices read so far.
            e.printStackTrace();
        }
    }

    /**
     * Returns the text after key, up to the next space or the end of the line. For "I: Bus=0003
     * Vendor=046d" and "Bus=", start is 3 + 4 = 7, the next space is at 11, and the result is
     * "0003".
     */
    private static String value(String line, String key) {
        int start = line.indexOf(key) + key.length();
        int end = line.indexOf(' ', start);
        return end < 0 ? line.substring(start) : line.substring(start, end);
    }

    /**
     * Returns the field itself, not a copy, so changes a caller makes are seen by getDeviceInfo.
     */
    public ArrayList<DeviceInfo> getInputDeviceList() {
        return devices;
    }

    /** The device with this id, or null. */
    public DeviceInfo getDeviceInfo(int id) {
        // A linear scan by id. With the list as the constructor fills it, this finds the same
        // entry as devices.get(id) would, but it returns null for an unknown id instead of
        // throwing.
        for (DeviceInfo info : devices) {
            if (info.deviceId == id) {
                return info;
            }
        }
        return null;
    }
}
