/*
 * Ignores bundles as EmptyBundleCallback does, and only keeps the JMediaPlus it was built with.
 */
package net.qualeren.sdk.shareplus;

import net.qualeren.sdk.callback.EmptyBundleCallback;

public class MediaPlusCallback extends EmptyBundleCallback {
    private static final String TAG = MediaPlusCallback.class.getName();

    private JMediaPlus mediaPlus;

    public MediaPlusCallback(JMediaPlus mediaPlus) {
        this.mediaPlus = mediaPlus;
    }

}
