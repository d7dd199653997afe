package com.norsaro.flutter_render_manager;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.norsaro.flutter_render_manager";
  public static final String BUILD_TYPE = "debug";
}
