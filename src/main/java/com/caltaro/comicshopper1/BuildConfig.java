package com.caltaro.comicshopper1;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.caltaro.comicshopper1";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "google";
  public static final Integer APP_STORE_ID = 0;
  public static final String APP_STORE = "Google Play";
  public static final int VERSION_CODE = 197;
  public static final String VERSION_NAME = "";
  public static final String MUZEI_AUTHORITY = "com.caltaro.comicshopper1.muzei.provider";
}
