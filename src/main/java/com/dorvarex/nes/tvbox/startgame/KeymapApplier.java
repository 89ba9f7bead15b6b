/*
 * Re-binds wifiHand entries to players through StartGameActivity's static accessors once a load
 * succeeds. For each wifiHandNames entry, the first player in wifiHandByPlayer with the same name
 * is bound via bindWifiHand with the entry key. Names held by no player are skipped.
 */
package com.dorvarex.nes.tvbox.startgame;

import java.util.Map;

class KeymapApplier implements StartGameActivity.LoadCallback {
    final StartGameActivity activity;

    KeymapApplier(StartGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        for (Map.Entry oldInput : StartGameActivity.getWifiHandNames(activity).entrySet()) {
            String cKey = (String) oldInput.getKey();
            String name = (String) oldInput.getValue();
            for (Map.Entry old : StartGameActivity.getWifiHandByPlayer(activity).entrySet()) {
                if (name.equals(old.getValue())) {
                    StartGameActivity.bindWifiHand(activity, (Integer) old.getKey(), cKey, name);
                    break;
                }
            }
        }
    }

    @Override
    public void onFailure() {
    }
}
