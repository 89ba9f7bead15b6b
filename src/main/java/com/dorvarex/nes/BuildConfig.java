package com.dorvarex.nes;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dorvarex.nes.emulator";
  public static final String BUILD_TYPE = "dangbei";
  public static final String FLAVOR = "emulator";
  public static final int VERSION_CODE = 153;
  public static final String VERSION_NAME = "1.53";
}
