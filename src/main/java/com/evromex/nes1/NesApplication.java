/*
 * Base NES application: every build shows the game menu and uses MoPub as its ad provider.
 */
package com.evromex.nes1;

import com.evromex.framework.AdProvider;
import com.evromex.framework.EmulatorApplication;

public abstract class NesApplication extends EmulatorApplication {
	public NesApplication() {
	}

	public NesApplication(int i) {
		// The argument is unused; zero is always passed up.
		super(0);
	}

	@Override
	public boolean hasGameMenu() { 
		return true;
	}

	@Override
	public AdProvider getAdProvider() {
		return AdProvider.MOPUB;
	}

}
