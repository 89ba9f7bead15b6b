package com.evromex.framework.base;

/**
 * Stand-in for the NES emulator framework's description of its core: with no renderer there are
 * no quality levels to choose.
 */
public class EmulatorInfoHolder {
	private static final EmulatorInfoHolder info = new EmulatorInfoHolder();

	public static EmulatorInfoHolder getInfo() {
		return info;
	}

	public int getNumQualityLevels() {
		return 0;
	}
}
