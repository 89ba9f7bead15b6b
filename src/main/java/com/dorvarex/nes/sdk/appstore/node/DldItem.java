/*
 * Download task record that travels between Android components as a Parcelable. writeToParcel
 * writes the Node label and then each field in a fixed order, storing the state and type enums by
 * name. readFromParcel, used by the Parcel constructor through DldItemCreator, reads them back in
 * the same order and turns the names back into enum constants.
 */
package com.dorvarex.nes.sdk.appstore.node;

import android.os.Parcel;
import android.os.Parcelable;

public class DldItem extends Node {
    /**
     * Known platform names. The item stores its platform as a plain String, defaulting to
     * ANDROID's name, so it can also hold values outside this enum.
     */
    public enum Platform {
        ANDROID,
        GBA,
        GBC,
        MAME,
        SFC,
        FC,
        MD,
        PS,
        ARCADE,
        NDS,
        N64,
        WSC,
        PSP,
        DC;
    }

    private String title;
    private String url;
    private long totalBytes;
    private String savePath;
    private String md5;
    private String iconUrl;
    private String appId;

    /**
     * A new item starts as QUEUING with type UNKNOW; speed and priority start at -1.
     */
    private DownloadState state = DownloadState.QUEUING;
    private DownloadType type = DownloadType.UNKNOW;
    private String platform = Platform.ANDROID.name();

    private String errorMessage;
	private long downloadedBytes;
	private long startTime;
	private int progress;
	private int speed = -1;
	private int priority = -1;
	private String sourcePath;

    public DldItem() {
        super(null);
    }

    /**
     * This package-private constructor lets DldItemCreator rebuild an item from its parcelled
     * fields.
     */
    DldItem(Parcel in) {
        super(null);

        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeLong(totalBytes);
        dest.writeString(savePath);
        dest.writeString(md5);
        // The enums are written with toString. Neither enum overrides it, so the value equals
        // name(), which is what valueOf in readFromParcel expects.
        dest.writeString(state.toString());
        dest.writeString(type.toString());
        dest.writeString(errorMessage);
        dest.writeLong(downloadedBytes);
        dest.writeLong(startTime);
        dest.writeInt(progress);
        dest.writeInt(speed);
        dest.writeInt(priority);
        dest.writeString(platform);
        dest.writeString(iconUrl);
        dest.writeString(appId);
        dest.writeString(sourcePath);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        this.title = in.readString();
        this.url = in.readString();
        this.totalBytes = in.readLong();
        this.savePath = in.readString();
        this.md5 = in.readString();
        // valueOf throws IllegalArgumentException for an unknown name and NullPointerException for
        // null, so the parcel must come from writeToParcel with matching enum constants.
        this.state = DownloadState.valueOf(in.readString());
        this.type = DownloadType.valueOf(in.readString());
        this.errorMessage = in.readString();
        this.downloadedBytes = in.readLong();
        this.startTime = in.readLong();
        this.progress = in.readInt();
        this.speed = in.readInt();
        this.priority = in.readInt();
        this.platform = in.readString();
        this.iconUrl = in.readString();
        this.appId = in.readString();
        this.sourcePath = in.readString();
    }

    public static final Parcelable.Creator<DldItem> CREATOR = new DldItemCreator();

    /**
     * Lifecycle states of a download; this class sets only the QUEUING default.
     */
    public enum DownloadState {
        QUEUING, DOWNLOADING, PAUSED, ERROR, COMPLETE, DELETE;
    }

    public enum DownloadType {
        UNKNOW,
        APK,
        INCREMENT_APK,
        ZIP,
        INCREMENT_ZIP
    }
}
