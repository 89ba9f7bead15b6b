/*
 * An Application class that holds one static cache path: the external storage path joined with the
 * shared image temp folder.
 */
package com.dorvarex.nes.emulator;

import android.app.Application;

import com.dorvarex.nes.emulator.util.StorageUtil;

import java.io.File;

public class BaseApplication extends Application {
	public static final String imageCachePath = StorageUtil.getSdCardPath() + File.separator + ImageTempPaths.imageTempPath;
	
}
