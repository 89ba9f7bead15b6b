/*
 * Forwards each received bundle unchanged, as the extras of a new Intent, to SdkInvoker.invoke
 * with no result callback.
 */
package net.qualeren.sdk.shareplus;

import android.content.Intent;
import android.os.Bundle;

import net.qualeren.sdk.SdkInvoker;
import net.qualeren.sdk.callback.BundleCallbackAdapter;

public class InvokeCallback extends BundleCallbackAdapter {
    private static final String TAG = InvokeCallback.class.getName();

    @Override
    public void onBundle(Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        SdkInvoker.invoke(intent, null);
    }
}
