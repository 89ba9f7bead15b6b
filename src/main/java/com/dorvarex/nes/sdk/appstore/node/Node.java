/*
 * Base of the parcelable app store nodes, holding only a label. Subclasses call
 * super.writeToParcel and super.readFromParcel first, so the label is always the first string in
 * their parcels. describeContents returns 0, which declares no file descriptors.
 */
package com.dorvarex.nes.sdk.appstore.node;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Node implements Parcelable, Serializable {
	private String label;

	protected Node(String label) {
		this.label = label;
	}

	private Node(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(label);
	}

	protected void readFromParcel(Parcel in) {
		label = in.readString();
	}

	/**
	 * Android looks up this CREATOR field to unparcel plain Node objects.
	 */
	public static final Parcelable.Creator<Node> CREATOR = new NodeCreator();

}
