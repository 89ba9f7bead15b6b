/*
 * Thin Java handle over a native recorder. The constructor registers the object with native code
 * through a WeakReference, each public method calls its native counterpart, and finalize calls
 * nativeFinalize when the object is collected. The weak reference lets native code reach this
 * object without keeping it alive.
 */
package net.qualeren.sdk.shareplus;

import java.lang.ref.WeakReference;

public class JMediaPlus {
    private static final String TAG = JMediaPlus.class.getName();

    public JMediaPlus() {
        nativeSetup(new WeakReference<JMediaPlus>(this));
    }

    private native void nativeSetup(Object recorder_this) throws IllegalStateException;

    private native void nativeFinalize();

    private native int nativeStartRecord();

    private native void nativeStopRecord();

    private native void nativePauseRecord();

    private native void nativeResumeRecord();

    private native long nativeGetTotalTimesMs();

    private native void nativeTakeScreenshot();

    /**
     * Returns the native result code unchanged.
     */
    public int startRecord() {
        return nativeStartRecord();
    }

    public void stopRecord() {
        nativeStopRecord();
    }

    public void pauseRecord() {
        nativePauseRecord();
    }

    public void resumeRecord() {
        nativeResumeRecord();
    }

    public long getTotalTimesMs() {
        return nativeGetTotalTimesMs();
    }

    public void takeScreenshot() {
        nativeTakeScreenshot();
    }

    @Override
    protected void finalize() {
        nativeFinalize();
    }
}
