/*
 * Orders input devices by their extracted names in three groups: names holding the first keyword
 * come first, then names holding "joystick", then all the rest. Within each group the order is
 * descending and case-insensitive.
 */
package com.dorvarex.nes.tvbox.startgame;

import android.view.InputDevice;

import java.util.Comparator;

class GamepadComparator implements Comparator {
    final StartGameActivity activity;

    GamepadComparator(StartGameActivity activity) {
        this.activity = activity;
    }

    public int compare(Object paramObject1, Object paramObject2) {
        return compareDevices((InputDevice) paramObject1, (InputDevice) paramObject2);
    }

    /**
     * Example: for "Alpha joystick" and "Beta joystick", "Beta
     * joystick".compareToIgnoreCase("Alpha joystick") is above 0, so Beta sorts first. Keyword
     * tests ignore case.
     */
    public int compareDevices(InputDevice device1, InputDevice device2) {
        String name1 = GamepadDetector.extractDeviceName(device1.getName());
        String name2 = GamepadDetector.extractDeviceName(device2.getName());
        int result = -1;
        if (name1.toLowerCase().contains("gamesir")) {
            if (name2.toLowerCase().contains("gamesir")) {
                result = name2.compareToIgnoreCase(name1);
            } else {
                result = -1;
            }
        } else if (name2.toLowerCase().contains("gamesir")) {
            result = 1;
        } else if (name1.toLowerCase().contains("joystick")) {
            if (name2.toLowerCase().contains("joystick")) {
                result = name2.compareToIgnoreCase(name1);
            } else {
                result = -1;
            }
        } else if (name2.toLowerCase().contains("joystick")) {
            result = 1;
        } else {
            // The arguments are reversed here as well, so the last group is also descending.
            result = name2.compareToIgnoreCase(name1);
        }
        return result;
    }
}
