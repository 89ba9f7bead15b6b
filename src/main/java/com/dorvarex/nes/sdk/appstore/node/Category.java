package com.dorvarex.nes.sdk.appstore.node;

import android.os.Parcel;

/**
 * A store category node; it carries only Node's label.
 */
public class Category extends Node {
    Category(Parcel in) {
        super(null);
        readFromParcel(in);
    }
}
