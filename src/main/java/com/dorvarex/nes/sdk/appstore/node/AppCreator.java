/*
 * Rebuilds App objects from a Parcel for Android's Parcelable mechanism. createFromParcel and
 * newArray just forward to createApp and newAppArray, which call the Parcel constructor or
 * allocate an array.
 */
package com.dorvarex.nes.sdk.appstore.node;

import android.os.Parcel;
import android.os.Parcelable;

class AppCreator implements Parcelable.Creator<App> {
    @Override
    public App createFromParcel(Parcel in) {
        return createApp(in);
    }

    public App createApp(Parcel in) {
        return new App(in);
    }

    @Override
    public App[] newArray(int size) {
        return newAppArray(size);
    }

    public App[] newAppArray(int size) {
        return new App[size];
    }
}
