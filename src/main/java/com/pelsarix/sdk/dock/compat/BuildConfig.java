package com.pelsarix.sdk.dock.compat;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.pelsarix.sdk.dock.compat";
  public static final String BUILD_TYPE = "release";
  public static final String DEPOT_VERSION = "1450a79fe623050f3a3e88c18c455bed8eee533c";
  public static final String VERSION_DATE = "2024-02-19 16:45:06";
  public static final int VERSION_CODE = 1000;
  public static final String VERSION_NAME = "1.0.0";
}
