package com.pelsarix.best3.dzo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "vn.talvifen.cd";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dzo_google_vn";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "3.0.1";
}
