/*
 * Fills the phone-pad popup after a fresh list load. It drops from the joined map every label
 * already bound to a player, logs the labels that remain, and shows the popup under the clicked
 * row. The removal edits the activity's joined map itself, so that map holds only unbound pads
 * until the next load replaces it.
 */
package com.dorvarex.nes.tvbox.startgame;

import android.view.View;

import com.dorvarex.nes.sdk.config.Logger;

import java.util.Iterator;
import java.util.Map;

class ListRefreshCallback implements StartGameActivity.LoadCallback {
    final StartGameActivity activity;
    private final View view;

    ListRefreshCallback(StartGameActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void onSuccess() {
        for (Iterator localIterator = StartGameActivity.getWifiHandList(this.activity).entrySet().iterator(); localIterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry) localIterator.next();
            Logger.log("liushen", "set" + (String) entry.getKey());
            StartGameActivity.getDeviceMap(activity).remove(entry.getKey());
        }
        Iterator iter = StartGameActivity.getDeviceMap(this.activity).entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Logger.log("liushen", "list" + (String) entry.getKey());
        }
        StartGameActivity.getDevicePopup(this.activity).setItems(StartGameActivity.getDeviceMap(this.activity));
        StartGameActivity.getDevicePopup(this.activity).show(this.view);
    }

    /**
     * Does nothing; after a failed load the task still calls onSuccess with the map it ended with.
     */
    public void onFailure() {
    }
}
