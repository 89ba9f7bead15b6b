package net.qualeren.addon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the code of the recording vendor's addon APK (shareplus/addon.apk, whose manifest
 * and assets are stubs/addon), which the SDK loads and drives by reflection. This box has no
 * recording service: the addon takes what it is given and shows no toolbar, overlay or page.
 */
public class Dispatcher {

    private static final String TAG = Dispatcher.class.getName();

    public void initialize(ClassLoader gameClassLoader, Context gameContext, Context addonContext, Bundle settings) {
        Log.d(TAG, "initialize " + settings);
    }

    public void invoke(Context addonContext, Intent intent, Object callback) {
        Log.d(TAG, "invoke " + intent.getIntExtra("__function_code__", 0));
    }

    public void attachActivity(Activity activity) {
        Log.d(TAG, "attach " + activity);
    }

    public void detachActivity() {
        Log.d(TAG, "detach");
    }
}
