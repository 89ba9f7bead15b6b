/*
 * Re-binds wifiHand entries to players once a load finishes. For each entry of wifiHandNames, it
 * finds the player in wifiHandByPlayer that holds the same name. It then calls bindWifiHand with
 * that player number, the entry key and the name.
 */
package com.dorvarex.nes.tvbox.startgame;

import java.util.Map;

class ALIKeymapApplier implements StartGameALIActivity.ResultListener {
    final StartGameALIActivity activity;

    ALIKeymapApplier(StartGameALIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded() {
        for (Map.Entry oldInput : activity.wifiHandNames.entrySet()) {
            String cKey = (String) oldInput.getKey();
            String name = (String) oldInput.getValue();
            for (Map.Entry old : activity.wifiHandByPlayer.entrySet()) {
                // Only the first player with a matching name is bound. Names held by no player are
                // skipped.
                if (name.equals((String) old.getValue())) {
                    activity.bindWifiHand(((Integer) old.getKey()).intValue(), cKey, name);
                    break;
                }
            }
        }
    }

    @Override
    public void onError() {
    }
}
