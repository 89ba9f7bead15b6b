/*
 * When a load finishes, removes from wifiHandNames every key that is also in wifiHandByName and
 * logs the keys that remain. It then fills phonePopup with what is left and shows it anchored to
 * the view given at construction.
 */
package com.dorvarex.nes.tvbox.startgame;

import android.view.View;

import com.dorvarex.nes.sdk.config.Logger;

import java.util.Map;

class ALIKeymapClearer implements StartGameALIActivity.ResultListener {
    final StartGameALIActivity activity;
    private final View view;

    ALIKeymapClearer(StartGameALIActivity activity, View vi) {
        this.activity = activity;
        view = vi;
    }

    @Override
    public void onLoaded() {
        for (Map.Entry cRemote : activity.wifiHandByName.entrySet()) {
            Logger.debug("devuser", "set"+(String)cRemote.getKey());
            // This removes from the activity's own map, not a copy, so the pruned entries stay
            // gone after the popup closes.
            activity.wifiHandNames.remove(cRemote.getKey());
        }
        for (Map.Entry oldRemote : activity.wifiHandNames.entrySet()) {
            Logger.debug("devuser", "list"+(String)oldRemote.getKey());
        }
        activity.phonePopup.setItems(activity.wifiHandNames);
        activity.phonePopup.show(view);
    }

    @Override
    public void onError() {
    }
}
