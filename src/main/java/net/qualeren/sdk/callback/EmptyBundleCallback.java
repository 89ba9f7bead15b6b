/*
 * Base callback whose onBundle ignores every bundle unless a subclass overrides it.
 */
package net.qualeren.sdk.callback;

import android.os.Bundle;

public abstract class EmptyBundleCallback implements BundleCallback {
    @Override
    public void onBundle(Bundle msg) {

    }
}
