package com.norlaria.grap1;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.norlaria.grap1";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 9003219;
  public static final String VERSION_NAME = "9.7.0";
}
