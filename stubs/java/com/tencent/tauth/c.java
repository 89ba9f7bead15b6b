package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the QQ open SDK's client (obfuscated names, as the share code calls them). QQ is
 * not installed on this box: every share to QQ or Qzone is refused through the listener passed in.
 */
public class c {
    private final String appId;

    private c(String appId) {
        this.appId = appId;
    }

    public static c a(String appId, Context context) {
        return new c(appId);
    }

    /** Share to QQ. */
    public void a(Activity activity, Bundle params, b_2 listener) {
        listener.onError(new d(-6, "QQ is not installed", appId));
    }

    /** Share to Qzone. */
    public void b(Activity activity, Bundle params, b_2 listener) {
        listener.onError(new d(-6, "QQ is not installed", appId));
    }
}
