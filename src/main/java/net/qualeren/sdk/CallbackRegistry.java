package net.qualeren.sdk;

import java.util.HashMap;
import java.util.Map;

import net.qualeren.sdk.callback.BundleCallback;

/**
 * Hands callbacks to the addon by id, since an intent can only carry the id. Id 0 stands for no
 * callback.
 */
public class CallbackRegistry {

    private static final Map<Long, BundleCallback> callbacks = new HashMap<Long, BundleCallback>();

    private static long lastId = 0;

    public static synchronized long register(BundleCallback callback) {
        if (callback == null) {
            return 0;
        }
        callbacks.put(++lastId, callback);
        return lastId;
    }

    public static synchronized BundleCallback lookup(long id) {
        return callbacks.get(id);
    }
}
