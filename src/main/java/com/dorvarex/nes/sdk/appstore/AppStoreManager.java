/*
 * Holds one process-wide GameStore, a DownloadManager built on the first getInstance call.
 */
package com.dorvarex.nes.sdk.appstore;

import android.content.Context;

import com.dorvarex.nes.sdk.appstore.api.DownloadManager;

public class AppStoreManager {
    private static volatile AppStoreManager instance;
    private GameStore gameStore;
    private Context context;

    private AppStoreManager(Context context) {
        this.context = context;
        this.gameStore = new DownloadManager(context);
    }

    public static AppStoreManager getInstance(Context context) {
        if (instance == null)
            synchronized (AppStoreManager.class) {
                if (instance == null) {
                    // Stores the application Context so the singleton does not keep the caller's
                    // Activity alive; Contexts passed on later calls are ignored.
                    instance = new AppStoreManager(context.getApplicationContext());
                }
            }
        return instance;
    }
    public GameStore getGameStore() {
        return gameStore;
    }
}
