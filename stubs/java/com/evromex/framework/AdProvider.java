package com.evromex.framework;

/**
 * Stand-in for the NES emulator framework's ad network choice (no ad is shown).
 */
public enum AdProvider {
	MOPUB
}
