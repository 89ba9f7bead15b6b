/*
 * Turns dispatch calls into Handler messages. On the looper thread, each message is packed into a
 * Bundle and passed to every registered callback in registration order. The Bundle carries this
 * dispatcher's function code under "__function_code__" plus what, arg1, arg2 and ext, so receivers
 * can tell dispatchers apart.
 */
package net.qualeren.sdk.shareplus;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import net.qualeren.sdk.callback.BundleCallbackAdapter;

public class CallbackDispatcher {

    private int functionCode = 0;
    private List<BundleCallbackAdapter> callbacks = new ArrayList<BundleCallbackAdapter>();

    private DispatchHandler handler;

    public CallbackDispatcher(int code) {
        functionCode = code;
    }

    public void addCallback(BundleCallbackAdapter listener) {
        callbacks.add(listener);
    }

    /**
     * The handler is made on the first dispatch and bound to the calling thread's looper, or to
     * the main looper when that thread has none, so later dispatches from any thread are handled
     * on that one looper.
     */
    public void dispatch(int msg, int arg1, int arg2, Object obj) {
        if (handler == null) {
            Looper looper = Looper.myLooper();
            if (looper != null) {
                handler = new DispatchHandler(looper);
            } else {
                looper = Looper.getMainLooper();
                if (looper != null) {
                    handler = new DispatchHandler(looper);
                } else {
                    handler = null;
                }
            }
        }
        if (handler != null) {
            Message message = handler.obtainMessage(msg, arg1, arg2, obj);
            handler.sendMessage(message);
        }
    }

    private class DispatchHandler extends Handler {
        public DispatchHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            Bundle bundle = new Bundle();
            bundle.putInt("__function_code__", functionCode);
            bundle.putInt("what", message.what);
            bundle.putInt("arg1", message.arg1);
            bundle.putInt("arg2", message.arg2);
            // obj must be a String or null, or this cast throws on the looper thread.
            bundle.putString("ext", (String)message.obj);
            for (BundleCallbackAdapter listener : callbacks) {
                listener.onBundle(bundle);
            }
        }
    }
}
