package com.dorvarex.nes.sdk.appstore.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Node's parcel constructor is private, so a node is made with its label constructor and then
 * read from the parcel, as that constructor does.
 */
class NodeCreator implements Parcelable.Creator<Node> {
    @Override
    public Node createFromParcel(Parcel in) {
        Node node = new Node((String) null);
        node.readFromParcel(in);
        return node;
    }

    @Override
    public Node[] newArray(int size) {
        return new Node[size];
    }
}
