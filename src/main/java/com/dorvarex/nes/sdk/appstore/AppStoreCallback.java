/*
 * Generic result callback: onSuccess with data of type D, or onError with an exception of type E.
 */
package com.dorvarex.nes.sdk.appstore;

public interface AppStoreCallback<D, E extends Exception> {
    void onSuccess(D data);

    void onError(E error);
}
