package com.dorvarex.nes.emulator.common;

import android.os.Build;

import org.robolectric.util.ReflectionHelpers;

/**
 * The application as the tests' box runs it (Robolectric takes Test + the manifest's application
 * class): an arm64 box, where the recording SDK loads no armeabi-v7a library.
 */
public class TestDefaultApplicationContext extends DefaultApplicationContext {
	@Override
	public void onCreate() {
		ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "arm64-v8a");
		super.onCreate();
	}
}
