/*
 * Single-method callback that receives one message as an Android Bundle.
 */
package net.qualeren.sdk.callback;

import android.os.Bundle;

public interface BundleCallback {
    void onBundle(Bundle msg);
}
