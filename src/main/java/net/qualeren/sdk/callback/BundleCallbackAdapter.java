package net.qualeren.sdk.callback;

/**
 * Base type of the callbacks that receive dispatched message bundles.
 */
public abstract class BundleCallbackAdapter implements BundleCallback {
}
