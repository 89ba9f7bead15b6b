package com.dorvarex.nes.psp.sharesetting;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A PSP game's shared emulator settings: its "key=value" pairs, in their given order.
 */
public class PSPSharedSetting {
	final Map<String, String> values = new LinkedHashMap<String, String>();

	/** The pairs as the emulator takes them, one "key=value" a line. */
	public String toCustomString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : values.entrySet()) {
			sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
		}
		return sb.toString();
	}
}
