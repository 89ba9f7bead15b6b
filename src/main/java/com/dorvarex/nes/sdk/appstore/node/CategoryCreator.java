/*
 * Parcelable creator for Category. createFromParcel forwards to createCategory, which calls the
 * Category Parcel constructor, and newArray forwards to newCategoryArray, which returns an array
 * of null slots of the given size.
 */
package com.dorvarex.nes.sdk.appstore.node;

import android.os.Parcel;
import android.os.Parcelable;

class CategoryCreator implements Parcelable.Creator<Category> {
    @Override
    public Category createFromParcel(Parcel in) {
        return createCategory(in);
    }

    public Category createCategory(Parcel in) {
        return new Category(in);
    }

    @Override
    public Category[] newArray(int size) {
        return newCategoryArray(size);
    }

    public Category[] newCategoryArray(int size) {
        return new Category[size];
    }
}
