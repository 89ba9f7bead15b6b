/*
 * Holds the relative folder path for temporary images, built with the platform separator.
 */
package com.dorvarex.nes.emulator;

import java.io.File;

public interface ImageTempPaths {
	 public static final String imageTempPath = "xiaoji" + File.separator + "imagetemp";
}
