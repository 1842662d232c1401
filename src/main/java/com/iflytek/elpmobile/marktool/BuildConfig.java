package com.iflytek.elpmobile.marktool;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.iflytek.elpmobile.marktool";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "31010003";
  public static final int VERSION_CODE = 1470;
  public static final String VERSION_NAME = "1.17.1470";
  // Fields from default config.
  public static final boolean LOG_DEBUG = false;
}
