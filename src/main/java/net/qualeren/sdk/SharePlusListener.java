/*
 * When the addon host reports initialization, calls SharePlus.setUp2 with SdkInvoker's stored
 * application, bundle and listener.
 */
package net.qualeren.sdk;

import net.qualeren.sdk.shareplus.SharePlus;

final class SharePlusListener implements AddonHost.OnInitListener {

    @Override
    public void onResult(int i) {
        SharePlus.setUp2(SdkInvoker.mApplication, SdkInvoker.mBundle, SdkInvoker.mListener);
    }
}
