/* Stand-in for a piece of the ad SDK (com.db.android.api) that the project does not ship. No ad service is rebuilt: this box never has an ad. */
package com.db.android.api.listener;

/** Hears whether a splash ad opened, and when it closed. */
public abstract class AdListener {
    public void onAdOpened(boolean isSuccess) {
    }

    public void onAdCloseed() {
    }
}
