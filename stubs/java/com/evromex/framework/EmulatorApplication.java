package com.evromex.framework;

import android.app.Application;

/**
 * Stand-in for the NES emulator framework's application class (the engine is not rebuilt): the
 * members its subclasses use. A build is the advertising (lite) one unless it says otherwise.
 */
public abstract class EmulatorApplication extends Application {
	protected String githash = "";

	public EmulatorApplication() {
	}

	public EmulatorApplication(int i) {
	}

	public abstract boolean hasGameMenu();

	public abstract AdProvider getAdProvider();

	public abstract String getPackFileSuffix();

	public boolean isAdvertisingVersion() {
		return true;
	}

	/** The package of the paid build, offered in the store by the lite build. */
	public String getFullVersionPackage() {
		return "com.evromex.nesfull";
	}
}
