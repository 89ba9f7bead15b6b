package com.evromex.framework.ui.gamegallery;

import java.io.File;
import java.io.Serializable;

/**
 * Stand-in for the NES emulator framework's game entry: a ROM file.
 */
public class GameDescription implements Serializable {
	public final String name;
	public final String path;

	public GameDescription(File file) {
		name = file.getName();
		path = file.getAbsolutePath();
	}
}
