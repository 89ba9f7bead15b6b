/*
 * Integer codes that choose how CommandTask parses output; values returns a clone, so callers
 * cannot change the shared array.
 */
package com.db.android.api.utils;

public final class InfoType {

	public static final int PROCESSOR_INFO = 1;
	public static final int MEMORY_INFO = 1 << 1;
	private static final int[] ALL = { PROCESSOR_INFO, MEMORY_INFO };

	private InfoType() {

	}

	public static int[] values() {
		return ALL.clone();
	}

}
