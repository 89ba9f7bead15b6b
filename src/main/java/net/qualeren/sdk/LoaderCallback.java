/*
 * Carries the finished background load back to AddonHost. It stores the package context and
 * dispatcher on the host and, when both exist, posts MSG_INITIALIZE with the newVersion flag.
 */
package net.qualeren.sdk;

import android.content.Context;
import android.os.Message;

class LoaderCallback implements AddonLoadTask.LoadListener {

    final AddonHost host;

    LoaderCallback(final AddonHost host) {
        this.host = host;
    }

    @Override
    public void onLoaded(int i, Context packageContext, Object dispatcher) {

        this.host.packageContext = packageContext;
        this.host.mDispatcher = dispatcher;
        // If either value is missing, nothing is posted from here, so the host's init listener is
        // not called.
        if (this.host.packageContext != null && this.host.mDispatcher != null) {
            this.host.mInitializeParameters.putBoolean("newVersion", this.host.mAddonManager.isNewVersion());
            Message msg = this.host.mHandler.obtainMessage(AddonHost.MSG_INITIALIZE, new Object[] {
                this.host.mContext, this.host.packageContext, this.host.mInitializeParameters, this.host.mGameClassLoader });
            this.host.mHandler.sendMessage(msg);
        }

    }

}
