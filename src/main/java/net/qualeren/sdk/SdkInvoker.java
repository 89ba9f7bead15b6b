package net.qualeren.sdk;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.pelvalix.record.ScreenRecorder;

import net.qualeren.sdk.callback.BundleCallback;
import net.qualeren.sdk.shareplus.util.MetadataReader;

/**
 * The SDK's addon host for the application. Initializing reads the SDK settings from the
 * manifest meta-data and loads the addon; once the addon is initialized, SharePlusListener sets
 * up SharePlus with the statics kept here.
 */
public class SdkInvoker extends AddonHost {

    public static Application mApplication;

    public static Bundle mBundle;

    public static ScreenRecorder.InitListener mListener;

    private static SdkInvoker instance;

    private SdkInvoker(Application app, Class<?> featureClass, Bundle settings) {
        super(app, featureClass, settings, new SharePlusListener());
    }

    public static SdkInvoker getInstance() {
        return instance;
    }

    public static void initializeWithApplication(Application app, Class<?> featureClass) {
        initializeWithApplication(app, featureClass, null);
    }

    public static void initializeWithApplication(Application app, Class<?> featureClass,
            ScreenRecorder.InitListener listener) {
        mApplication = app;
        mBundle = MetadataReader.getMetadata(app);
        mListener = listener;
        instance = new SdkInvoker(app, featureClass, mBundle);
    }

    /**
     * Sends the intent to the addon's dispatcher. Before initialization there is no addon to
     * reach, and the call is dropped.
     */
    public static void invoke(Intent intent, BundleCallback callback) {
        if (instance != null) {
            instance.invokeImpl(intent, callback);
        }
    }

    /**
     * Opens an addon page: the intent must aim at ContainerActivity.
     */
    public static void startActivity(Intent intent, BundleCallback callback) {
        if (instance != null) {
            instance.startActivityImpl(intent, callback);
        }
    }
}
