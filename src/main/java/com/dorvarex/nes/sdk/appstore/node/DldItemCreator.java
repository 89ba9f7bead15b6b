/*
 * Parcelable creator for DldItem. createFromParcel forwards to createDldItem, which calls the
 * package-private Parcel constructor, and newArray forwards to newDldItemArray, which returns an
 * array of null slots of the given size.
 */
package com.dorvarex.nes.sdk.appstore.node;

import android.os.Parcel;
import android.os.Parcelable;

class DldItemCreator implements Parcelable.Creator<DldItem> {
    @Override
    public DldItem createFromParcel(Parcel in) {
        return createDldItem(in);
    }

    public DldItem createDldItem(Parcel in) {
        return new DldItem(in);
    }

    @Override
    public DldItem[] newArray(int size) {
        return newDldItemArray(size);
    }

    public DldItem[] newDldItemArray(int size) {
        return new DldItem[size];
    }
}
