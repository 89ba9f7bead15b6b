package com.dorvarex.nes.emulator.common;

import com.dorvarex.nes.emulator.BaseApplication;
import com.dorvarex.nes.entity.HandKey;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;

/**
 * The application: it sets the image loader up (its disc cache in the image temp folder) and holds
 * what the screens share: the supported pad names, their key data and whether a phone pad is on.
 */
public class DefaultApplicationContext extends BaseApplication {
	public ArrayList<String> keypads = new ArrayList<String>();
	public ArrayList<HandKey> handKeys = new ArrayList<HandKey>();
	private boolean phoneConnected;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(new File(imageCachePath))).build());
	}

	public boolean isPhoneConnected() {
		return phoneConnected;
	}

	public void setPhoneConnected(boolean connected) {
		phoneConnected = connected;
	}
}
