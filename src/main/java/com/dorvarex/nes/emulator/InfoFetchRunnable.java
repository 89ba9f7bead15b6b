/*
 * On run, starts the base info request and hands the result to an InfoFetchCallback, which reaches
 * the activity through this object.
 */
package com.dorvarex.nes.emulator;

import com.dorvarex.nes.sdk.appstore.api.AppStoreApi;

class InfoFetchRunnable implements Runnable {

    final Entry activity;
    InfoFetchRunnable(Entry activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        AppStoreApi.getInstance(activity).getBaseInfo(activity, new InfoFetchCallback(this));
    }
}
