package com.dorvarex.nes.emulator.common;

import android.os.Build;

import com.dorvarex.nes.emulator.BaseApplication;
import com.dorvarex.nes.entity.HandKey;
import com.evromex.nes1.NesApplication;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelvalix.record.ScreenRecorder;

import java.io.File;
import java.util.ArrayList;

/**
 * The application: it sets the image loader up (its disc cache in the image temp folder), starts the
 * screen-recording SDK on an armeabi-v7a box, and holds what the screens share: the supported pad
 * names, their key data and whether a phone pad is on. It is the NES engine's application too (its
 * lite, advertising build), which the engine's screens take it for.
 */
public class DefaultApplicationContext extends NesApplication {
	public ArrayList<String> keypads = new ArrayList<String>();
	public ArrayList<HandKey> handKeys = new ArrayList<HandKey>();
	private boolean phoneConnected;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(new File(BaseApplication.imageCachePath))).build());
		// the recording SDK runs on the boxes its native library is built for (ScreenRecorder's own test)
		if (Build.CPU_ABI.equals("armeabi-v7a")) {
			ScreenRecorder.initializeWithApplication(this);
		}
	}

	/** The suffix of the NES engine's pack files; nothing in the tree opens one. */
	@Override
	public String getPackFileSuffix() {
		return "nes";
	}

	public boolean isPhoneConnected() {
		return phoneConnected;
	}

	public void setPhoneConnected(boolean connected) {
		phoneConnected = connected;
	}
}
