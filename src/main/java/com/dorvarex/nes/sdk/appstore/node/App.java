/*
 * One app store entry, carried between Android components as a Parcelable. writeToParcel first
 * writes the Node label and then every field in a fixed order. readFromParcel, reached through
 * AppCreator and the Parcel constructor, reads them back in exactly that order. Most numeric
 * fields start at -1 and status starts at 0, but these defaults last only until readFromParcel
 * overwrites them.
 */
package com.dorvarex.nes.sdk.appstore.node;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class App extends Node {

	private String packageName;

	private String versionName;

	/**
	 * 图标URL地址
	 */
	private String iconUrl;

	/**
	 * 下载URL
	 */
	private String downloadUrl;

	/**
	 * 评分
	 */
	private float rating = -1;

	/**
	 * app的下载量
	 */
	private int downloadCount = -1;

	/**
	 * android软件的版本号
	 */
	private int versionCode = -1;

	/**
	 * app安装包大小
	 */
	private double fileSize = -1;

	/**
	 * Category类的id
	 */
	private int categoryId = -1;

	/**
	 * app的上线时间
	 */
	private int updateTime = -1;

	/**
	 * Unlike most numeric fields here, status starts at 0 rather than -1.
	 */
	private int status = 0;

	/**
	 * android的最小SDK版本要求
	 */
	private int minSdkVersion = -1;

	/**
	 * targetSdkVersion
	 */
	private int targetSdkVersion;

	private int sortOrder = -1;
	/**
	 * These are only defaults for platform and region; readFromParcel replaces them with whatever
	 * was written, including null.
	 */
	private String platform = "ANDROID";

	private String region = "China";

	private String signature;

	/**
	 * app描述
	 */
	private String description;

	/**
	 * app开发者
	 */
	private String developer;

	/**
	 * 预览屏幕截图
	 */
	private String screenshotUrl;

	/**
	 * MD5校验
	 */
	private String md5;

	/**
	 * 简短描述
	 */
	private String shortDescription;

	/**
	 * The list is final and created in each constructor, because readFromParcel fills it in place
	 * with readList. readList appends, so entries already in the list are kept.
	 */
	private final ArrayList<String> tags;

	private String changelog;

	/**
	 * The public no-argument constructor gives Node a null label.
	 */
	public App() {
		super(null);
		tags = new ArrayList<String>();
	}

	/**
	 * This package-private constructor is used by AppCreator. The tags list must exist before
	 * readFromParcel runs, because readList needs a list to fill.
	 */
	App(Parcel in) {
		super(null);
		tags = new ArrayList<String>();

		readFromParcel(in);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of these writes is the parcel layout. readFromParcel must read the same types
		// in the same order, e.g. rating as a float between downloadUrl and downloadCount, or
		// every later value shifts.
		super.writeToParcel(dest, flags);
		dest.writeString(packageName);
		dest.writeString(versionName);
		dest.writeString(iconUrl);
		dest.writeString(downloadUrl);
		dest.writeFloat(rating);
		dest.writeInt(downloadCount);
		dest.writeInt(versionCode);
		dest.writeDouble(fileSize);
		dest.writeInt(categoryId);
		dest.writeInt(updateTime);
		dest.writeString(description);
		dest.writeString(developer);
		dest.writeString(screenshotUrl);
		dest.writeString(md5);
		dest.writeList(tags);
		dest.writeInt(minSdkVersion);
		dest.writeInt(targetSdkVersion);
		dest.writeString(signature);
		dest.writeInt(sortOrder);
		dest.writeInt(status);
		dest.writeString(shortDescription);
		dest.writeString(region);
		dest.writeString(platform);
		dest.writeString(changelog);
	}

	@Override
	public void readFromParcel(Parcel in) {
		super.readFromParcel(in);
		packageName = in.readString();
		versionName = in.readString();
		iconUrl = in.readString();
		downloadUrl = in.readString();
		rating = in.readFloat();
		downloadCount = in.readInt();
		versionCode = in.readInt();
		fileSize = in.readDouble();
		categoryId = in.readInt();
		updateTime = in.readInt();
		description = in.readString();
		developer = in.readString();
		screenshotUrl = in.readString();
		md5 = in.readString();
		// String's class loader is passed to read the list elements.
		in.readList(tags, String.class.getClassLoader());
		minSdkVersion = in.readInt();
		targetSdkVersion = in.readInt();
		signature = in.readString();
		sortOrder = in.readInt();
		status = in.readInt();
		shortDescription = in.readString();
		region = in.readString();
		platform = in.readString();
		changelog = in.readString();
	}

	/**
	 * Android looks up this static CREATOR field to unparcel App objects; it ends in the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<App> CREATOR = new AppCreator();

}
