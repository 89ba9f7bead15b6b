package com.dorvarex.nes.emu.wsc;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The WonderSwan screens that have been opened.
 */
public class ExitWscApplication {
    private static final List<Activity> activities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }
}
